/*
 * Holds one ThirdOperation instance, created when this holder class first loads.
 */
package com.welrilio.sdk;

final class ThirdOperationHolder {
    static final ThirdOperation instance = new ThirdOperation();
}

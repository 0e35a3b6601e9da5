/*
 * Holds the ZDSdkManager singleton that getInstance returns, created when this class first loads.
 */
package com.welrilio.sdk;

final class ZDSdkManagerHolder {
    static final ZDSdkManager instance = new ZDSdkManager();
}

/*
 * Creates the single UnderageController when getInstance first loads this class, and the JVM
 * serializes that creation.
 */
package com.welrilio.sdk.underage;

final class SingletonHolder {

  static final UnderageController instance = new UnderageController();
}

/*
 * Declares an empty package-private final class with no members.
 */
package com.welrilio.sdk;

final class SdkPlaceholder {
}

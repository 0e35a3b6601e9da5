/*
 * Single callback that fires once the permission flow lets the caller proceed.
 */
package com.welrilio.sdk.permission;

public interface PermissionCallback {
    void onGranted();
}

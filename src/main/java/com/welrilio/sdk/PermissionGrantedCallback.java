/*
 * Continues SDK setup once permissions are granted, by passing the activity captured at init to
 * the manager's onRequestPermissionsSuccess.
 */
package com.welrilio.sdk;

import android.app.Activity;

import com.welrilio.sdk.permission.PermissionCallback;

final class PermissionGrantedCallback implements PermissionCallback {

    final ZDSdkManager manager;
    final Activity activity;

    PermissionGrantedCallback(ZDSdkManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        manager.onRequestPermissionsSuccess(activity);
    }
}

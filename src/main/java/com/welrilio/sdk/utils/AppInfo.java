/*
 * Thin PackageManager wrappers: an install check that maps NameNotFoundException to false, this
 * app's version code with 0 on failure, and this app's package name.
 */
package com.welrilio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public final class AppInfo {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Only the not-found exception is caught; flags 0 asks for no extra package data.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}

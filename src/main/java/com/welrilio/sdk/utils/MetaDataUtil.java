/*
 * Reads the app's manifest meta-data by key, asking PackageManager again on every call, and turns
 * the values into strings or booleans.
 */
package com.welrilio.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class MetaDataUtil {

    /**
     * Unlike getBoolean, this defaults to true: a missing key, a non-boolean value or any
     * exception gives true, and a string counts as true only if it equals "true", ignoring case.
     */
    public static Boolean getMetaBoolean(Context context, String key) {
        try {
            Object meta = getMetaData(context, key);
            Boolean value = true;
            if (meta instanceof Boolean) {
                value = (Boolean) meta;
            } else if (meta instanceof String) {
                value = Boolean.valueOf((String) meta);
            }
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Any non-null value, such as an Integer, is converted with String.valueOf; only a missing key
     * gives defValue.
     */
    public static String getString(Context context, String key, String defValue) {
        Object meta = getMetaData(context, key);
        return meta == null ? defValue : String.valueOf(meta);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        Object meta = getMetaData(context, key);
        if (meta instanceof Boolean) {
            return (Boolean) meta;
        } else if (meta instanceof String) {
            return Boolean.valueOf((String) meta);
        }
        return defValue;
    }

    /**
     * An unknown package name gives null, the same result as a missing key.
     */
    private static Object getMetaData(Context context, String key) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.get(key);
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }


}

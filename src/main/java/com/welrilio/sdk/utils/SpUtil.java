package com.welrilio.sdk.utils;

import android.content.Context;

public final class SpUtil {

    public static String getString(Context context, String sp_name, String name, String value) {
        String s = value;
        try {
            s = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).getString(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static boolean clearAll(Context context, String sp_name) {
        boolean z = false;
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().clear().commit();
            z = true;
            return z;
        } catch (Exception e) {
            return z;
        }
    }

    public static boolean getBoolean(Context context, String sp_name, String name) {
        boolean z = false;
        try {
            z = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).getBoolean(name, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    public static boolean putBoolean(Context context, String sp_name, String name, Boolean value) {
        boolean z = true;
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().putBoolean(name, value).commit();
        } catch (Exception e) {
            z = false;
        }
        return z;
    }

    public static boolean putLong(Context context, String sp_name, String name, long value) {
        boolean z = true;
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().putLong(name, value).commit();
        } catch (Exception e) {
            z = false;
        }
        return z;
    }

    public static long getLong(Context context, String sp_name, String name) {
        long j = 0;
        try {
            j = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).getLong(name, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }


    public static boolean putString(Context context, String sp_name, String name, String value) {
        boolean z = true;
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
        } catch (Exception e) {
            z = false;
        }
        return z;
    }

}

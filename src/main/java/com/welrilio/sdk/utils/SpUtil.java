package com.welrilio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SpUtil {

    public static String getString2(Context context, String sp_name, String name, String value) {
        String s = value;
        try {
            SharedPreferences preferences = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
            String str = preferences.getString(name, value);
            s = str;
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

    public static boolean getBoolean2(Context context, String sp_name, String name) {
        boolean z = false;
        try {
            boolean b = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).getBoolean(name, false);
            z = b;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    public static boolean putBoolean2(Context context, String sp_name, String name, Boolean value) {
        boolean z = true;
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().putBoolean(name, value).commit();
        } catch (Exception e) {
            z = false;
        }
        return z;
    }

    public static boolean putLong2(Context context, String sp_name, String name, long value) {
        boolean z = true;
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().putLong(name, value).commit();
        } catch (Exception e) {
            z = false;
        }
        return z;
    }

    public static long getLong2(Context context, String sp_name, String name) {
        long j = 0;
        try {
            long aLong = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).getLong(name, 0);
            j = aLong;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return j;
    }


    public static boolean putString2(Context context, String sp_name, String name, String value) {
        boolean z = true;
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
        } catch (Exception e) {
            z = false;
        }
        return z;
    }

}

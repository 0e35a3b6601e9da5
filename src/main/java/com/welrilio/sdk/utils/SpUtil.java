/*
 * Wraps SharedPreferences files opened by name in private mode. Every write commits synchronously
 * and returns false only when an exception is thrown. Every read swallows exceptions and returns
 * the supplied or built-in default.
 */
package com.welrilio.sdk.utils;

import android.content.Context;

public final class SpUtil {

    /**
     * Returns value both when the key is absent and when reading throws, for example when the
     * stored entry is not a String.
     */
    public static String getString(Context context, String sp_name, String name, String value) {
        String result = value;
        try {
            result = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).getString(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Removes every key in the named file.
     */
    public static boolean clearAll(Context context, String sp_name) {
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().clear().commit();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A missing key and a read error both give false.
     */
    public static boolean getBoolean(Context context, String sp_name, String name) {
        boolean result = false;
        try {
            result = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).getBoolean(name, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null Boolean fails on unboxing inside the try, so nothing is written and the method
     * returns false.
     */
    public static boolean putBoolean(Context context, String sp_name, String name, Boolean value) {
        boolean saved = true;
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().putBoolean(name, value).commit();
        } catch (Exception e) {
            saved = false;
        }
        return saved;
    }

    public static boolean putLong(Context context, String sp_name, String name, long value) {
        boolean saved = true;
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().putLong(name, value).commit();
        } catch (Exception e) {
            saved = false;
        }
        return saved;
    }

    /**
     * A missing key or an error gives 0, so a stored 0 and an absent key look the same.
     */
    public static long getLong(Context context, String sp_name, String name) {
        long result = 0;
        try {
            result = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).getLong(name, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static boolean putString(Context context, String sp_name, String name, String value) {
        boolean saved = true;
        try {
            context.getSharedPreferences(sp_name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
        } catch (Exception e) {
            saved = false;
        }
        return saved;
    }

}

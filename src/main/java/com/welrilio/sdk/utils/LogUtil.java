/*
 * Static wrappers over android.util.Log that all use one fixed tag. debug and log both write at
 * DEBUG, print writes at VERBOSE, and logUrl writes at INFO.
 */
package com.welrilio.sdk.utils;

import android.util.Log;

/**
 * 日志工具，统一使用welrilio标签
 */
public final class LogUtil {

    private static final String TAG = "welrilio";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void print(String msg) {
        Log.v(TAG, msg);
    }

    public static void logUrl(String url) {
        // For example, logUrl("a/b") writes "url:[a/b]".
        Log.i(TAG, "url:[" + url + "]");
    }
}

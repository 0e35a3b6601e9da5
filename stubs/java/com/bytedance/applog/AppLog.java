// Stand-in for the ByteDance AppLog SDK: records calls to android.util.Log, sends nothing.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    public static void init(Context context, InitConfig config) {
        Log.i("AppLog", "init " + config);
    }

    public static void onPause(Context context) {
        Log.i("AppLog", "onPause " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Log.i("AppLog", "onResume " + context.getClass().getSimpleName());
    }
}

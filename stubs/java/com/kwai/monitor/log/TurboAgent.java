// Stand-in for the Kuaishou Turbo SDK: records calls to android.util.Log, sends nothing.
package com.kwai.monitor.log;

import android.app.Activity;
import android.util.Log;

public class TurboAgent {

    public static void init(TurboConfig config) {
        Log.i("TurboAgent", "init " + config);
    }

    public static void onRegister() {
        Log.i("TurboAgent", "onRegister");
    }

    public static void onPay(double amount) {
        Log.i("TurboAgent", "onPay " + amount);
    }

    /**
     * Only the activity's class name is read; no page state is kept.
     */
    public static void onPagePause(Activity activity) {
        Log.i("TurboAgent", "onPagePause " + activity.getClass().getSimpleName());
    }

    public static void onPageResume(Activity activity) {
        Log.i("TurboAgent", "onPageResume " + activity.getClass().getSimpleName());
    }
}

// Stand-in for the UC Gism SDK: records calls to android.util.Log, sends nothing.
package com.gism.sdk;

import android.util.Log;

public class GismSDK {

    public static void init(GismConfig config) {
        Log.i("GismSDK", "init " + config);
    }

    public static void onLaunchApp() {
        Log.i("GismSDK", "onLaunchApp");
    }

    public static void onEvent(String event) {
        Log.i("GismSDK", "onEvent " + event);
    }

    public static void onExitApp() {
        Log.i("GismSDK", "onExitApp");
    }
}

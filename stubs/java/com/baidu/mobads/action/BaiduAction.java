// Stand-in for the Baidu ad action SDK: records calls to android.util.Log, sends nothing.
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class BaiduAction {

    public static void setPrivacyStatus(int status) {
        Log.i("BaiduAction", "setPrivacyStatus " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("BaiduAction", "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void setPrintLog(boolean printLog) {
        Log.i("BaiduAction", "setPrintLog " + printLog);
    }

    public static void enableClip(boolean enable) {
        Log.i("BaiduAction", "enableClip " + enable);
    }

    /**
     * The context goes unused and nothing is stored, so logAction behaves the same whether or not
     * init has run.
     */
    public static void init(Context context, long appId, String secretKey) {
        Log.i("BaiduAction", "init " + appId + " " + secretKey);
    }

    public static void setActivateInterval(Context context, int days) {
        Log.i("BaiduAction", "setActivateInterval " + days);
    }

    public static void logAction(String action) {
        Log.i("BaiduAction", "logAction " + action);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i("BaiduAction", "logAction " + action + " " + params);
    }
}

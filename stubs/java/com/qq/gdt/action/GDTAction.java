// Stand-in for the Tencent GDT action SDK: records calls to android.util.Log, sends nothing.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class GDTAction {

    public static void init(Context context, String actionId, String secretKey) {
        Log.i("GDTAction", "init " + actionId + " " + secretKey);
    }

    public static void logAction(String action, JSONObject params) {
        Log.i("GDTAction", "logAction " + action + " " + params);
    }
}

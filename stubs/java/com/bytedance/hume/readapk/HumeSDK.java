// Stand-in for the ByteDance Hume channel reader: records calls to android.util.Log; no channel is written into this APK.
package com.bytedance.hume.readapk;

import android.content.Context;
import android.util.Log;

public class HumeSDK {

    /** "" means no channel: the caller then keeps the package mark read from assets. */
    public static String getChannel(Context context) {
        Log.i("HumeSDK", "getChannel -> none");
        return "";
    }
}

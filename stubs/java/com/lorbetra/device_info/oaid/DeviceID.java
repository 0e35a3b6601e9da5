// Stand-in for the OAID device-id reader: records calls to android.util.Log; this machine has no OAID service.
package com.lorbetra.device_info.oaid;

import android.content.Context;
import android.util.Log;

public class DeviceID {

    public static boolean supportedOAID(Context context) {
        Log.i("DeviceID", "supportedOAID false");
        return false;
    }

    /** No OAID service: always reports onOAIDGetError at once, on the calling thread. */
    public static void getOAID(Context context, IGetter getter) {
        Log.i("DeviceID", "getOAID unsupported");
        getter.onOAIDGetError(new UnsupportedOperationException("OAID not supported"));
    }
}

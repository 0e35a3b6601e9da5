/*
 * Posts a device-parameter payload, signed with the client secret, to the device endpoint on the
 * IntentService worker thread. A boolean in the device-info preference file is checked first and
 * set afterwards, so later runs skip the upload.
 */
package com.welrilio.sdk.service;

import android.app.IntentService;
import android.content.Intent;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.request.DeviceParams;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.SignedParams;
import com.welrilio.sdk.utils.SpUtil;

public class ULDI_Service extends IntentService {

    public ULDI_Service() {
        super("UpLoadDeviceInfo_Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (!(SpUtil.getBoolean(this, Constant.PRE_FILE_DEVICE_INFO, Constant.KEY_HAS_UPLOAD))) {
                if (intent != null) {
                    SignedParams deviceParams = DeviceParams.create(ULDI_Service.this).signWithClientSecret();
                    HttpUtils.post("ULDI_Service", "https://gameapi.example/user/device/android", deviceParams);
                }
                // This line is reached only when nothing above threw, so if create or post throws,
                // the flag stays false and the upload is tried again next run. A null intent still
                // sets the flag.
                SpUtil.putBoolean(this, Constant.PRE_FILE_DEVICE_INFO, Constant.KEY_HAS_UPLOAD, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

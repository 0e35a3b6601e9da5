/*
 * Parameters for registering with real-name details in one request. The Android ID fills both uuid
 * and device_id. The name, ID card number, mobile and username go in as given, and the password
 * only after EncryptUtils.encrypt.
 */
package com.welrilio.sdk.request;

import android.content.Context;

import com.welrilio.sdk.utils.DeviceUtils;
import com.welrilio.sdk.utils.EncryptUtils;

/**
 * 提交实名认证参数
 */
public final class RealNameRegisterParams extends SignedParams {
  private RealNameRegisterParams() {
  }

  public static RealNameRegisterParams create(Context context,
      String truename, String idCardNo, String mobile, String username,
      String password) {
    RealNameRegisterParams params = new RealNameRegisterParams();
    String android_id = DeviceUtils.getAndroidId(context);
    params.put("uuid", android_id);
    params.put("device_id", android_id);
    params.put("truename", truename);
    params.put("id_card_no", idCardNo);
    params.put("mobile", mobile);
    params.put("username", username);
    params.put("password", EncryptUtils.encrypt(password));

    return params;
  }
}

/*
 * Account registration parameters: the username as given, the password passed through
 * EncryptUtils.encrypt, and the device's Android ID under both uuid and device_id.
 */
package com.welrilio.sdk.request;

import android.content.Context;

import com.welrilio.sdk.utils.DeviceUtils;
import com.welrilio.sdk.utils.EncryptUtils;

/**
 * 注册的请求参数
 */
public final class RegisterParams extends SignedParams {
  private RegisterParams() {
  }

  public static RegisterParams create(Context context, String username, String password) {
    RegisterParams params = new RegisterParams();
    params.put("username", username);
    params.put("password", EncryptUtils.encrypt(password));

    String android_id = DeviceUtils.getAndroidId(context);
    params.put("uuid", android_id);
    params.put("device_id", android_id);

    return params;
  }
}

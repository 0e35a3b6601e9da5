/*
 * Request parameters that identify the device: the Android ID from DeviceUtils is put under both
 * uuid and device_id.
 */
package com.welrilio.sdk.request;

import android.content.Context;

import com.welrilio.sdk.utils.DeviceUtils;

public final class DeviceIdParams extends SignedParams {
  private DeviceIdParams() {
  }

  public static DeviceIdParams create(Context context) {
    DeviceIdParams params = new DeviceIdParams();
    String android_id = DeviceUtils.getAndroidId(context);
    params.put("uuid", android_id);
    params.put("device_id", android_id);

    return params;
  }
}

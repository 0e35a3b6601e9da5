/*
 * Verification parameters: token, open ID and platform copied from the VerifyRequest, plus time as
 * whole epoch seconds from integer division of milliseconds.
 */
package com.welrilio.sdk.request;

import com.welrilio.sdk.domain.VerifyRequest;

/**
 * Verify参数
 */
public final class VerifyParams extends SignedParams {
  private VerifyParams() {
  }

  public static VerifyParams create(VerifyRequest vr) {
    VerifyParams params = new VerifyParams();
    params.put("access_token", vr.getAccessToken());
    params.put("open_id", vr.getOpenId());
    params.put("platform", vr.getPlatform());
    long timeInSeconds = System.currentTimeMillis() / 1000;
    params.put("time", timeInSeconds + "");
    return params;
  }
}

/*
 * Real-name verification parameters for a signed-in user: token, open ID and platform come from
 * the SignInResult, while the real name, ID card number and mobile are put in as given.
 */
package com.welrilio.sdk.request;

import com.welrilio.sdk.domain.SignInResult;

public final class RealNameParams extends SignedParams {
  private RealNameParams() {
  }

  public static RealNameParams create(SignInResult loginResult, String truename, String idCardNo, String mobile) {
    RealNameParams params = new RealNameParams();
    params.put("access_token", loginResult.getAccessToken());
    params.put("open_id", loginResult.getOpenId());
    params.put("platform", loginResult.getPlatform());
    params.put("truename", truename);
    params.put("id_card_no", idCardNo);
    params.put("mobile", mobile);
    return params;
  }
}

/*
 * Login parameters for account and password: the username goes in as given, and the password only
 * after EncryptUtils.encrypt.
 */
package com.welrilio.sdk.request;

import com.welrilio.sdk.utils.EncryptUtils;

/**
 * 帐号版登录请求参数
 */
public final class PasswordLoginParams extends SignedParams {

  private PasswordLoginParams() {
  }

  public static PasswordLoginParams create(String username, String password) {
    PasswordLoginParams params = new PasswordLoginParams();
    params.put("username", username);
    params.put("password", EncryptUtils.encrypt(password));
    return params;
  }
}

/*
 * Request parameters holding only the given access token under access_token, built through the
 * static factory.
 */
package com.welrilio.sdk.request;

/**
 * ACCESS_TOKEN参数
 */
public final class AccessTokenParams extends SignedParams {

  private AccessTokenParams() {
  }

  public static AccessTokenParams create(String accessToken) {
    AccessTokenParams params = new AccessTokenParams();
    params.put("access_token", accessToken);
    return params;
  }
}

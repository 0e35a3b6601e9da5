/*
 * Parameters reporting a role level: the sign-in token, open ID and platform from the
 * SignInResult, plus the app's package name and the given level string.
 */
package com.welrilio.sdk.request;

import android.content.Context;

import com.welrilio.sdk.domain.SignInResult;

public final class RoleLevelParams extends SignedParams {
  private RoleLevelParams() {
  }

  public static RoleLevelParams create(Context context, SignInResult loginResult, String roleLevel) {
    RoleLevelParams params = new RoleLevelParams();
    params.put("access_token", loginResult.getAccessToken());
    params.put("open_id", loginResult.getOpenId());
    params.put("platform", loginResult.getPlatform());
    params.put("package_name", context.getPackageName());
    params.put("role_level", roleLevel);

    return params;
  }
}

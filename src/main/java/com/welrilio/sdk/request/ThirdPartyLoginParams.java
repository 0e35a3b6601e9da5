/*
 * Login parameters for a third-party sign-in: token, open ID and platform from the SignInResult,
 * position fixed to login, and the current time.
 */
package com.welrilio.sdk.request;

import com.welrilio.sdk.domain.SignInResult;

/**
 * 第三方版登录参数
 */
public final class ThirdPartyLoginParams extends SignedParams {
    private ThirdPartyLoginParams() {
    }

    public static ThirdPartyLoginParams create(SignInResult result) {
        ThirdPartyLoginParams params = new ThirdPartyLoginParams();
        params.put("access_token", result.getAccessToken());
        params.put("open_id", result.getOpenId());
        params.put("platform", result.getPlatform());
        params.put("position", "login");
        // Whole seconds since the epoch, truncated, e.g. 1,234,567 ms becomes 1234.
        long timeInSeconds = System.currentTimeMillis() / 1000;
        params.put("time", timeInSeconds + "");
        return params;
    }
}

/*
 * Game-side callbacks for init, sign-in, sign-out and payment; sign-in and payment results arrive
 * as SignInResult and PayResult.
 */
package com.welrilio.sdk;

import com.welrilio.sdk.domain.PayResult;
import com.welrilio.sdk.domain.SignInResult;

/**
 * 游戏接入方实现的SDK回调
 */
public interface ZDInitListener {

    void onInitSuccess();

    void onSignInSuccess(SignInResult signInResult);

    void onSignOutSuccess();

    void onPayFinish(PayResult payResult);
}

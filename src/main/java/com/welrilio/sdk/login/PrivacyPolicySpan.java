/*
 * Clickable span for the privacy-policy part of the agreement line; a tap opens the privacy page,
 * with its title, in W_ProtocolActivity.
 */
package com.welrilio.sdk.login;

import android.view.View;

import com.welrilio.sdk.view.NoUnderlineSpan;

/**
 * 隐私政策
 */
final class PrivacyPolicySpan extends NoUnderlineSpan {
    final AccountRegisterDialog owner;

    PrivacyPolicySpan(AccountRegisterDialog accountRegisterDialog) {
        owner = accountRegisterDialog;
    }

    @Override
    public void onClick(View view) {
        W_ProtocolActivity.open(owner.context, "https://mycenter.sdk-platform.example/privacy_policy.html", "隐私政策");
    }
}

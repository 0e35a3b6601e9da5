/*
 * Clickable span for the service-agreement part of the agreement line; a tap opens that page in
 * W_ProtocolActivity.
 */
package com.welrilio.sdk.login;

import android.view.View;
import android.widget.TextView;

import com.welrilio.sdk.view.NoUnderlineSpan;

/**
 * 用户协议
 */
final class UserProtocolSpan extends NoUnderlineSpan {
    final AccountRegisterDialog owner;

    UserProtocolSpan(AccountRegisterDialog accountRegisterDialog) {
        owner = accountRegisterDialog;
    }

    @Override
    public void onClick(View view) {
        // The view passed in is the TextView that holds the span. Its highlight is set transparent
        // again so that no pressed background shows.
        TextView tv = (TextView) view;
        tv.setHighlightColor(owner.context.getResources().getColor(android.R.color.transparent));
        W_ProtocolActivity.open(owner.context, "https://mycenter.sdk-platform.example/legal_m.html", "用户服务协议");
    }
}

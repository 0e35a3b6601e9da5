package com.welrilio.sdk.floatwindow;

import android.view.View;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.login.W_WebCenterActivity;

/**
 * Closes the menu, then opens W_WebCenterActivity with W_TYPE_GIFT; hidden unless floatConfig
 * contains "libao".
 */
final class GiftClickListener implements View.OnClickListener {
    final FloatView view;

    GiftClickListener(FloatView floatView) {
        this.view = floatView;
    }

    @Override
    public final void onClick(View v) {
        view.menuLayout.setVisibility(View.GONE);
        W_WebCenterActivity.start(view.context, Constant.W_TYPE_GIFT);
    }
}

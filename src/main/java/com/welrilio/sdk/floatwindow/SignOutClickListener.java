/*
 * Closes the menu, then calls ZDSdkManager's signOut; the cast means the FloatView must be built
 * with an Activity context, or the click throws ClassCastException.
 */
package com.welrilio.sdk.floatwindow;

import android.app.Activity;
import android.view.View;

import com.welrilio.sdk.ZDSdkManager;

final class SignOutClickListener implements View.OnClickListener {
    final FloatView view;

    SignOutClickListener(FloatView floatView) {
        this.view = floatView;
    }

    @Override
    public final void onClick(View v) {
        view.menuLayout.setVisibility(View.GONE);
        ZDSdkManager.getInstance().signOut((Activity) view.context);
    }
}

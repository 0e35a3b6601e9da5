/*
 * Applies DialogWindowHelper.hideSystemUi to the dialog again every time the system UI visibility
 * changes, for example after a swipe reveals the bars.
 */
package com.welrilio.sdk.utils;

import android.app.Dialog;
import android.view.View;

final class SystemUiListener implements View.OnSystemUiVisibilityChangeListener {
    final Dialog dialog;

    SystemUiListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        DialogWindowHelper.hideSystemUi(dialog);
    }
}

/*
 * Quit entry: hides the menu, then FloatView.destroy removes the floating window and cancels its
 * timer and queued messages.
 */
package com.welrilio.sdk.floatwindow;

import android.view.View;

final class QuitClickListener implements View.OnClickListener {
    final FloatView view;

    QuitClickListener(FloatView floatView) {
        this.view = floatView;
    }

    @Override
    public final void onClick(View v) {
        view.menuLayout.setVisibility(View.GONE);
        view.destroy();
    }
}

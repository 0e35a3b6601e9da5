/*
 * Toggles the menu when the logo content is tapped. onTouch returns false, so this click also
 * fires when a drag ends; moved, set by that drag, makes it do nothing.
 */
package com.welrilio.sdk.floatwindow;

import android.view.View;

final class MenuToggleClickListener implements View.OnClickListener {
    final FloatView view;

    MenuToggleClickListener(FloatView floatView) {
        this.view = floatView;
    }

    @Override
    public final void onClick(View v) {
        if (!view.moved) {
            if (view.menuLayout.getVisibility() == View.VISIBLE) {
                view.menuLayout.setVisibility(View.GONE);
            } else {
                view.menuLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}

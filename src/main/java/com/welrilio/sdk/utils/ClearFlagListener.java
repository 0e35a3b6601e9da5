/*
 * The show hook set by DialogWindowHelper: once the dialog is visible, it clears
 * FLAG_NOT_FOCUSABLE so the window can take focus and input.
 */
package com.welrilio.sdk.utils;

import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

final class ClearFlagListener implements DialogInterface.OnShowListener {
    final Window window;

    ClearFlagListener(Window window) {
        this.window = window;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}

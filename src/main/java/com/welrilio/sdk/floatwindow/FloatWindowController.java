/*
 * Holds at most one FloatView: createView builds it, which adds its window hidden, and show, hide
 * and destroy forward to it only while it exists. Calling createView again does not destroy the
 * previous view.
 */
package com.welrilio.sdk.floatwindow;

import android.content.Context;

public final class FloatWindowController {

    private FloatView floatView;
    private Context context;

    private FloatWindowController(Context context) {
        this.context = context;
    }

    public static FloatWindowController newInstance(Context context) {
        return new FloatWindowController(context);
    }

    public final void createView() {
        floatView = new FloatView(context);
    }

    public final void show() {
        if (floatView != null) floatView.show();
    }

    public final void hide() {
        if (floatView != null) floatView.hide();
    }

    public final void destroy() {
        try {
            if (floatView != null) floatView.destroy();
            // Cleared so that later calls do nothing until createView runs again.
            floatView = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Runs on the Looper of the thread that built FloatView and does all the view work that the timer
 * tasks request, because those tasks post from the Timer thread. The faded logo picks the right or
 * left drawable from docked, and the new window alpha only takes effect through updateViewLayout.
 */
package com.welrilio.sdk.floatwindow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welrilio.sdk.utils.ResUtil;

/**
 * fadeMessageId applies the faded, edge-specific logo at 70% alpha and closes the menu;
 * loadedMessageId stops the first-show loader.
 */
final class FloatHandler extends Handler {
    final FloatView view;

    FloatHandler(FloatView floatView) {
        this.view = floatView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == FloatView.fadeMessageId) {
            // The fade task repeats every 2 s, so clearing fadeActive makes only its first run
            // act; destroyed keeps this branch off a removed window.
            if (view.fadeActive && !view.destroyed) {
                view.fadeActive = false;
                if (view.docked) {
                    view.logoImage.setImageResource(ResUtil.getDrawableId(view.context, "welrilio_icon_float_logo_right"));
                } else {
                    view.logoImage.setImageResource(ResUtil.getDrawableId(view.context, "welrilio_icon_float_logo_left"));
                }
                view.layoutParams.alpha = 0.7f;
                view.windowManager.updateViewLayout(view, view.layoutParams);
                view.applyDockLayout(view.docked);
                view.menuLayout.setVisibility(View.GONE);
            }
        } else if (msg.what == FloatView.loadedMessageId) {
            view.loaderImage.clearAnimation();
            view.loaderImage.setVisibility(View.GONE);
            view.firstShow = false;
        }
        super.handleMessage(msg);
    }
}

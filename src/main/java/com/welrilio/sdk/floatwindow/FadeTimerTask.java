package com.welrilio.sdk.floatwindow;

import android.os.Message;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and only posts fadeMessageId, so the view work happens on the handler's
 * thread.
 */
final class FadeTimerTask extends TimerTask {
    final FloatView view;

    FadeTimerTask(FloatView floatView) {
        this.view = floatView;
    }

    @Override
    public final void run() {
        Message message = view.handler.obtainMessage();
        message.what = FloatView.fadeMessageId;
        view.handler.sendMessage(message);
    }
}

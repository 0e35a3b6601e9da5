package com.welrilio.sdk.floatwindow;

import java.util.TimerTask;

/**
 * Scheduled once, 2 s after the first show; posts loadedMessageId to stop the loader animation.
 */
final class LoadingTimerTask extends TimerTask {
    final FloatView view;

    LoadingTimerTask(FloatView floatView) {
        this.view = floatView;
    }

    @Override
    public final void run() {
        view.handler.sendEmptyMessage(FloatView.loadedMessageId);
    }
}

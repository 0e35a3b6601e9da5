/*
 * A timer job that UpdateDownloadTask runs every second: it samples apkFile's size, works out
 * speed from the previous sample and posts the text under code 1684.
 */
package com.welrilio.sdk.task;

import android.os.Message;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask {
    final UpdateDownloadTask task;

    ProgressTimerTask(UpdateDownloadTask updateDownloadTask) {
        task = updateDownloadTask;
    }

    @Override
    public final void run() {
        task.currentTime = System.currentTimeMillis() / 1000;
        task.currentBytes = task.apkFile.length() / 1024;
        // This is KB per second since the last sample; the first run, with lastTime 0, gives 0 and
        // posts nothing.
        long speed = task.lastTime != 0 ? (task.currentBytes - task.lastBytes) / (task.currentTime - task.lastTime) : 0;
        task.lastTime = task.currentTime;
        task.lastBytes = task.currentBytes;
        if (speed > 0) {
            Message msg = task.handler.obtainMessage();
            msg.what = 1684;
            if (speed > 1024) {
                // Shows one decimal of MB: 1536 KB/s gives 1, and 512*10/1024 = 5, so the text is
                // 1.5MB/s.
                msg.obj = speed / 1024 + "." + speed % 1024 * 10 / 1024 + "MB/s";
            } else {
                msg.obj = speed + "KB/s";
            }
            task.handler.sendMessage(msg);
        }
    }
}

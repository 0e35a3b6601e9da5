/*
 * Receives the speed text that ProgressTimerTask posts and writes it into UpdateDownloadTask's
 * progress dialog message; it acts only on message code 1684, which it shares with that timer, and
 * ignores all others.
 */
package com.welrilio.sdk.task;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
    final UpdateDownloadTask task;

    ProgressHandler(UpdateDownloadTask updateDownloadTask) {
        task = updateDownloadTask;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1684:
                task.progressDialog.setMessage("下载中(" + msg.obj.toString() + ")");
                break;
            default:
                break;
        }
    }
}

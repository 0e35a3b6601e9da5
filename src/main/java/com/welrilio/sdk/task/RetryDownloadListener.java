/*
 * The retry button of the failed-download dialog: it starts a replacement download with the same
 * arguments.
 */
package com.welrilio.sdk.task;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class RetryDownloadListener implements DialogInterface.OnClickListener {
    final UpdateDownloadTask task;

    RetryDownloadListener(UpdateDownloadTask updateDownloadTask) {
        task = updateDownloadTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A finished AsyncTask cannot be executed again, so a new one is built; its constructor
        // reads the partial file again, so the download resumes.
        UpdateDownloadTask newTask = new UpdateDownloadTask(task.context, task.url, task.versionCode, task.totalSize);
        newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}

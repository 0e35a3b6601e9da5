/*
 * The exit button of UpdateDownloadTask's failed-download dialog: a click ends the process with
 * status 0 instead of retrying.
 */
package com.welrilio.sdk.task;

import android.content.DialogInterface;

final class ExitDownloadListener implements DialogInterface.OnClickListener {
    final UpdateDownloadTask task;

    ExitDownloadListener(UpdateDownloadTask updateDownloadTask) {
        task = updateDownloadTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}

/*
 * A dialog button handler that calls startDownload on the CheckVersionTask it was built with,
 * whichever button or dialog fired.
 */
package com.welrilio.sdk.task;

import android.content.DialogInterface;

final class RecheckListener implements DialogInterface.OnClickListener {
    final CheckVersionTask task;

    RecheckListener(CheckVersionTask checkVersionTask) {
        task = checkVersionTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        task.startDownload();
    }
}

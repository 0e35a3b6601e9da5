/*
 * A dialog button handler that passes its stored CheckVersionTask to the static
 * CheckVersionTask.checkNetworkAndDownload; it ignores which button and dialog fired.
 */
package com.welrilio.sdk.task;

import android.content.DialogInterface;

final class ConfirmCheckListener implements DialogInterface.OnClickListener {
    final CheckVersionTask task;

    ConfirmCheckListener(CheckVersionTask checkVersionTask) {
        task = checkVersionTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CheckVersionTask.checkNetworkAndDownload(task);
    }
}

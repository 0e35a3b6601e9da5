/*
 * A dialog button handler that, for any button, calls CheckVersionTask.completeInit and then
 * dismisses the dialog, the same steps CancelCheckListener takes on cancel.
 */
package com.welrilio.sdk.task;

import android.content.DialogInterface;

final class DismissCheckListener implements DialogInterface.OnClickListener {
    final CheckVersionTask task;

    DismissCheckListener(CheckVersionTask checkVersionTask) {
        task = checkVersionTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CheckVersionTask.completeInit();
        dialog.dismiss();
    }
}

/*
 * When the dialog is cancelled, this listener calls CheckVersionTask.completeInit first and then
 * dismisses the dialog that raised the event.
 */
package com.welrilio.sdk.task;

import android.content.DialogInterface;

final class CancelCheckListener implements DialogInterface.OnCancelListener {
    final CheckVersionTask task;

    CancelCheckListener(CheckVersionTask checkVersionTask) {
        task = checkVersionTask;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        CheckVersionTask.completeInit();
        dialog.dismiss();
    }
}

/*
 * A View click handler, not a dialog one, that passes its task to
 * CheckVersionTask.checkNetworkAndDownload, just as ConfirmCheckListener does.
 */
package com.welrilio.sdk.task;

import android.view.View;

final class RetryCheckListener implements View.OnClickListener {
    final CheckVersionTask task;

    RetryCheckListener(CheckVersionTask checkVersionTask) {
        task = checkVersionTask;
    }

    @Override
    public final void onClick(View v) {
        CheckVersionTask.checkNetworkAndDownload(task);
    }
}

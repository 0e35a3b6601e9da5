/*
 * A dialog button handler that ends the whole process with System.exit(0) as soon as it is
 * clicked.
 */
package com.welrilio.sdk.task;

import android.content.DialogInterface;

final class ExitAppListener implements DialogInterface.OnClickListener {
    final CheckVersionTask task;

    ExitAppListener(CheckVersionTask checkVersionTask) {
        task = checkVersionTask;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}

/*
 * Dialog button handler that finishes the given activity when pressed; the click does not use the
 * owner reference it keeps.
 */
package com.welrilio.sdk.permission;

import android.app.Activity;
import android.content.DialogInterface;

final class ExitListener implements DialogInterface.OnClickListener {

    final PermissionRequester owner;
    final Activity activity;

    ExitListener(PermissionRequester owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

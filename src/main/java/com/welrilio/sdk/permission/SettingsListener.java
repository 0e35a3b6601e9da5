/*
 * Dialog button handler that re-requests the owner's still-missing mandatory permissions on the
 * given activity under the mandatory request code, so the results return to the same result
 * branch.
 */
package com.welrilio.sdk.permission;

import android.app.Activity;
import android.content.DialogInterface;

final class SettingsListener implements DialogInterface.OnClickListener {

    final PermissionRequester owner;
    final Activity activity;

    SettingsListener(PermissionRequester owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionRequester.requestPermissions(activity, owner.missingMustPermissions, PermissionRequester.REQUEST_CODE_MUST);
    }
}

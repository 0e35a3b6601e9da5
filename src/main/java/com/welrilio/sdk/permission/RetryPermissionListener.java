/*
 * Dialog button handler that asks again for the owner's still-missing mandatory permissions under
 * the mandatory request code, reading both through package-private fields.
 */
package com.welrilio.sdk.permission;

import android.content.DialogInterface;

final class RetryPermissionListener implements DialogInterface.OnClickListener {
    final PermissionRequester owner;

    RetryPermissionListener(PermissionRequester owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PermissionRequester.requestPermissions(owner.activity, owner.missingMustPermissions, PermissionRequester.REQUEST_CODE_MUST);
    }
}

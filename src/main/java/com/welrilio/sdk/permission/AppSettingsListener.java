/*
 * A dialog button handler that opens the system app-details settings screen for the activity's own
 * package, whichever button was pressed.
 */
package com.welrilio.sdk.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

final class AppSettingsListener implements DialogInterface.OnClickListener {

    final PermissionRequester owner;
    final Activity activity;

    AppSettingsListener(PermissionRequester owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts builds a "package:" URI holding the package name, which tells the settings
        // action which app's page to open.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

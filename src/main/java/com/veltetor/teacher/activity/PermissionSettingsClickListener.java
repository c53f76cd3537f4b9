/*
 * Sends the user to system settings to grant permissions by hand. It opens this app's details
 * page, falls back to the general application list when no activity handles that intent, and then
 * marks the checker as waiting for the return.
 */
package com.veltetor.teacher.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
    final PermissionCheckerActivity activity;

    PermissionSettingsClickListener(PermissionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // The package uri names this app, so the details screen opens for it directly.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
            // This is set only after startActivity succeeds; if the launch throws, the catch path
            // sets it after its own launch instead.
            activity.awaitingSettings = true;
            Log.e("class123", "ACTION_APPLICATION_DETAILS_SETTINGS");
        } catch( ActivityNotFoundException e ) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            activity.startActivity(intent);
            activity.awaitingSettings = true;
            Log.e("class123", "ACTION_MANAGE_APPLICATIONS_SETTINGS");
        }
    }
}

/*
 * Dialog button handler that tells the user to open the file again after installing the linked
 * app. It then opens the app store details page for the stored package name with ACTION_VIEW.
 */
package com.veltetor.teacher.component;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.veltetor.teacher.R;
import com.veltetor.teacher.application.ApplicationController;

public class InstallLinkedAppClickListener implements DialogInterface.OnClickListener {

    final Context context;
    final String packageName;

    public InstallLinkedAppClickListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public void onClick(final DialogInterface dialog,
                        final int which) {
        // The toast is shown before the store opens, so it appears as the user leaves the app.
        ApplicationController.getInstance().showToast(
                context.getText(
                        R.string.INFO_OPEN_FILE_AFTER_INSTALL_LINKED_APP)
                        .toString());

        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
    }
}

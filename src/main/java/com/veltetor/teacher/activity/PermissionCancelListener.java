/*
 * When the permission dialog is canceled, such as by back or an outside touch, the checker
 * activity finishes with resultCode142, the same code the retry button reports.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

class PermissionCancelListener implements DialogInterface.OnCancelListener {
    final PermissionCheckerActivity activity;

    PermissionCancelListener(PermissionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        activity.finishWithResult(AppConstants.resultCode142);
    }
}

/*
 * Dialog button handler that finishes the permission checker with resultCode142, the same result
 * the dialog's cancel listener gives.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

class PermissionRetryClickListener implements DialogInterface.OnClickListener {
    final PermissionCheckerActivity activity;

    PermissionRetryClickListener(PermissionCheckerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finishWithResult(AppConstants.resultCode142);
    }
}

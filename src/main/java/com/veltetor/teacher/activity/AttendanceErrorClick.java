/*
 * Button handler that ends the attendance screen by passing AppConstants.flagBit8 to the
 * activity's finishWithResult.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

/**
 *
 * Inner listener for error returned action.
 */
class AttendanceErrorClick implements DialogInterface.OnClickListener {
    final AttendanceActivity activity;

    AttendanceErrorClick(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.finishWithResult(AppConstants.flagBit8);
    }
}

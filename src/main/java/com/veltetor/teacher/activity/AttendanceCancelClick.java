/*
 * Button handler that dismisses the activity's date picker dialog; when the activity holds no
 * picker, the click does nothing.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

/**
 *
 * Inner listener for date picker canceled action.
 */
class AttendanceCancelClick implements DialogInterface.OnClickListener {
    final AttendanceActivity activity;

    AttendanceCancelClick(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        if (activity.datePicker != null) {
            activity.datePicker.dismiss();
        }
    }
}

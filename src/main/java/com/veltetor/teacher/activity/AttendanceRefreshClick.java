/*
 * Button handler whose only action is to call the activity's saveAttendance when the dialog button
 * it is set on is pressed.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

/**
 *
 * Inner listener that saves the attendance sheet when pressed.
 */
class AttendanceRefreshClick implements DialogInterface.OnClickListener {
    final AttendanceActivity activity;

    AttendanceRefreshClick(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.saveAttendance();
    }
}

/*
 * Button handler with an empty body: pressing the button it is set on runs no activity code.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

/**
 *
 * Inner listener that does nothing when pressed.
 */
class AttendanceEmptyClick implements DialogInterface.OnClickListener {
    final AttendanceActivity activity;

    AttendanceEmptyClick(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }
}

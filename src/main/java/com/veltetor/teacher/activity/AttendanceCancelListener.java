/*
 * Cancel listener with an empty handler, so canceling the dialog it is set on triggers nothing in
 * the activity.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

/**
 *
 * Inner listener for dialog cancel event.
 */
class AttendanceCancelListener implements DialogInterface.OnCancelListener {
    final AttendanceActivity activity;

    AttendanceCancelListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

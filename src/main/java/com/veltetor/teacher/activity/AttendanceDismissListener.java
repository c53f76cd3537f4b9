/*
 * Dismiss listener with an empty handler, so closing the dialog it is set on sets off no further
 * action.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

/**
 *
 * Inner listener for dialog dismissing event.
 */
class AttendanceDismissListener implements DialogInterface.OnDismissListener {
    final AttendanceActivity activity;

    AttendanceDismissListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}

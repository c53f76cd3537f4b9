/*
 * Closes the activity's progress dialog when it exists and is showing; with no dialog, or one
 * already hidden, running it does nothing.
 */
package com.veltetor.teacher.activity;

/**
 *
 * Inner runnable for dismissing dialog.
 */
class AttendanceDismissRunnable implements Runnable {
    final AttendanceActivity activity;

    AttendanceDismissRunnable(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog == null) {
            return;
        }
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}

/*
 * Shows the attendance activity's loading dialog unless it is already showing or the activity is
 * finishing, so repeated posts open only one dialog.
 */
package com.veltetor.teacher.activity;

class ShowAttendanceDialogRunnable implements Runnable {
    final AttendanceActivity activity;

    ShowAttendanceDialogRunnable(AttendanceActivity attendanceActivity) {
        this.activity = attendanceActivity;
    }

    @Override
    public void run() {
        if (!this.activity.loadingDialog.isShowing() && !this.activity.isFinishing()) this.activity.loadingDialog.show();
    }
}

/*
 * Runnable that closes the activity's progress dialog if it exists and is showing. It does nothing
 * when the dialog was never created or is already closed.
 */
package com.veltetor.teacher.activity;

class DismissDialogRunnable2 implements Runnable {
    final SelectCourseActivity activity;

    DismissDialogRunnable2(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void run() {
        if (this.activity.progressDialog == null) {
            return;
        }
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }
}

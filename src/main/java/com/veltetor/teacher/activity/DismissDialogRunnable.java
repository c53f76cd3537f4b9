/*
 * Dismisses the activity's loadingDialog when run, but only if the dialog exists and is showing.
 */
package com.veltetor.teacher.activity;

class DismissDialogRunnable implements Runnable {
    final CourseActivity activity;

    @Override
    public void run() {
        // Because of these checks it can run before the dialog is created or after it has closed.
        if (activity.loadingDialog == null)
            return;
        if (activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();
    }

    DismissDialogRunnable(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}

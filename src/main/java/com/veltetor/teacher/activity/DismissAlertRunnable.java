/*
 * Dismisses the activity's uploadDialog when run, but only if the dialog exists and is showing.
 */
package com.veltetor.teacher.activity;

class DismissAlertRunnable implements Runnable {
    final CourseActivity activity;

    @Override
    public void run() {
        // Because of these checks it can run before the dialog is created or after it has closed.
        if (activity.uploadDialog == null)
            return;
        if (activity.uploadDialog.isShowing())
            activity.uploadDialog.dismiss();
    }

    DismissAlertRunnable(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}

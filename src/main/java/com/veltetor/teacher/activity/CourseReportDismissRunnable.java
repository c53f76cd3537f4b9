/*
 * Dismisses the course report's progress dialog when it runs, and does nothing if the dialog was
 * never created or is already hidden.
 */
package com.veltetor.teacher.activity;

class CourseReportDismissRunnable implements Runnable {
    final CourseReportActivity activity;

    CourseReportDismissRunnable(CourseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog == null)
            return;

        if (activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
    }
}

/*
 * Handles the buttons of the course report's error dialog. The dialog is dismissed first, then one
 * result code retries the summary load and another closes the screen as cancelled.
 */
package com.veltetor.teacher.activity;

import android.app.Activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

class CourseReportDialogListener implements ActionListener {
    final CourseReportActivity activity;

    CourseReportDialogListener(CourseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String viewName, int userAction, String data) {
        // The error dialog is closed for every action, including codes not handled below.
        if (activity.dialog != null && activity.dialog.isShowing())
            activity.dialog.dismiss();

        // The false argument is passed through to loadSummary unchanged for the retry.
        if (userAction == AppConstants.resultCode112) {
            activity.loadSummary(false);
        } else if (userAction == AppConstants.resultCode110) {
            activity.finishWithResult(Activity.RESULT_CANCELED);
        }
    }
}

package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

/**
 * Handles the retry/close prompt.
 */
class CourseReportDialogListener implements ActionListener {
    final CourseReportActivity activity;

    CourseReportDialogListener(CourseReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String viewName, int userAction, String data) {
        // The loading dialog is closed for every action, including codes not handled below.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
            activity.loadingDialog.dismiss();

        // resultCode112 retries the summary and resultCode110 leaves the screen. Any other code
        // only closes the dialog.
        if (userAction == AppConstants.resultCode112) {
            activity.loadSummary(false);
        } else if (userAction == AppConstants.resultCode110) {
            activity.finishWithResult(AppConstants.flagBit1);
        }
    }
}

package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

/**
 * Handles the error dialog's buttons: resultCode112 (retry) reloads the course, resultCode110
 * (close) closes the app through the screens below. The dialog is closed for every code.
 */
class CourseDialogEventListener implements ActionListener {
    final CourseActivity activity;

    CourseDialogEventListener(CourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String viewName, int userAction, String data) {
        if (activity.messagePopup != null && activity.messagePopup.isShowing())
            activity.messagePopup.dismiss();

        if (userAction == AppConstants.resultCode112) {
            activity.refreshCourse();
        } else if (userAction == AppConstants.resultCode110) {
            activity.finishWithResult(AppConstants.flagBit1);
        }
    }
}

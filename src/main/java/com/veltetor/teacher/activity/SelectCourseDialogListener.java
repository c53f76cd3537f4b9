/*
 * Handles the result of a dialog over the course list: any open error dialog is closed first, then
 * the code picks refresh, exit or nothing.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;
import com.veltetor.teacher.util.AppConstants;

/**
 *
 * Inner listener for dialogs shown above the course selection activity.
 */
class SelectCourseDialogListener implements ActionListener {
    final SelectCourseActivity activity;

    SelectCourseDialogListener(SelectCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String tag, int code, String payload) {
        if (activity.errorDialog != null && activity.errorDialog.isShowing()) {
            activity.errorDialog.dismiss();
        }
        // resultCode112 reloads everything and resultCode110 finishes the activity; other codes
        // only close the dialog, and tag and payload are not read.
        if (code == AppConstants.resultCode112) {
            activity.refreshAll();
        } else if (code == AppConstants.resultCode110) {
            activity.finish();
        }
    }
}

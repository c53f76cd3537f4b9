/*
 * Confirm button of the exit dialog. It logs the app-close event and then shows the feedback
 * prompt through the activity; it does not finish the activity here.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class ExitConfirmClickListener implements DialogInterface.OnClickListener {
    final SelectCourseActivity activity;

    ExitConfirmClickListener(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.logEvent("menu_app_close");
        this.activity.showFeedbackPrompt();
    }
}

/*
 * Handles a click on its dialog by logging a menu_app_close event and then finishing the course
 * screen with AppConstants.flagBit1 as the result.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

class AppCloseConfirmListener implements DialogInterface.OnClickListener {
    final CourseActivity activity;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.sendLog("menu_app_close");
        activity.finishWithResult(AppConstants.flagBit1);
    }

    AppCloseConfirmListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}

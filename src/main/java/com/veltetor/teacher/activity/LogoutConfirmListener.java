/*
 * Handles a click on its dialog by logging a menu_app_logout event and then finishing the course
 * screen with AppConstants.flagBit2 as the result.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final CourseActivity activity;

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.sendLog("menu_app_logout");
        activity.finishWithResult(AppConstants.flagBit2);
    }

    LogoutConfirmListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}

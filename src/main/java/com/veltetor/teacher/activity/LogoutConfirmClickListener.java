/*
 * Confirm button of the logout dialog. It logs the logout event first, then sends the user to
 * login through the activity with flagBit2 as the flag.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

import com.veltetor.teacher.util.AppConstants;

class LogoutConfirmClickListener implements DialogInterface.OnClickListener {
    final SelectCourseActivity activity;

    LogoutConfirmClickListener(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.logEvent("menu_app_logout");
        this.activity.goToLogin(AppConstants.flagBit2);
    }
}

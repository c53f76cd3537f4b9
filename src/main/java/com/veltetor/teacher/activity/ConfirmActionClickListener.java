/*
 * Dialog button handler that, when pressed, calls the activity's downloadFile with the two strings
 * captured at construction, in the same order. The dialog carries its arguments until the user
 * confirms.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class ConfirmActionClickListener implements DialogInterface.OnClickListener {
    final SelectCourseActivity activity;
    final String firstArg;
    final String secondArg;

    ConfirmActionClickListener(SelectCourseActivity selectCourseActivity, String str, String str2) {
        this.activity = selectCourseActivity;
        this.firstArg = str;
        this.secondArg = str2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.activity.downloadFile(this.firstArg, this.secondArg);
    }
}

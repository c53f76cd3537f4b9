/*
 * Dialog button handler whose click does nothing. Pressing the button leads only to the dialog's
 * own default handling.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final SelectCourseActivity activity;

    NoOpDialogClickListener(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

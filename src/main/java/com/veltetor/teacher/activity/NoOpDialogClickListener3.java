/*
 * Empty dialog button handler. Its click runs no code, and the dialog's own default handling of
 * the press is all that happens.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener3 implements DialogInterface.OnClickListener {
    final SelectCourseActivity activity;

    NoOpDialogClickListener3(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

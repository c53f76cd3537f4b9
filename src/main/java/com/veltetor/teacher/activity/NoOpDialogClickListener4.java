/*
 * Dialog button handler that ignores its click. The dialog's built-in behaviour for the button is
 * the only effect of pressing it.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener4 implements DialogInterface.OnClickListener {
    final SelectCourseActivity activity;

    NoOpDialogClickListener4(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

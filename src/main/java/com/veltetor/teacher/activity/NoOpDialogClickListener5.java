/*
 * Dialog button handler whose onClick body is empty, so pressing its button triggers only the
 * dialog's own default handling.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener5 implements DialogInterface.OnClickListener {
    final SelectCourseActivity activity;

    NoOpDialogClickListener5(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

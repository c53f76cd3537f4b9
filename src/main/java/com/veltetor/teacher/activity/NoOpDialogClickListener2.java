/*
 * Dialog button handler with an empty click method, so the press adds nothing beyond what the
 * dialog itself does by default.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {
    final SelectCourseActivity activity;

    NoOpDialogClickListener2(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}

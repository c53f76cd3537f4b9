package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final SelectCourseActivity activity;

    BackKeyListener(SelectCourseActivity selectCourseActivity) {
        this.activity = selectCourseActivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Consumes only a completed back press. Key 4 is KEYCODE_BACK and action 1 is ACTION_UP.
        return i == 4 && keyEvent.getAction() == 1 && !keyEvent.isCanceled();
    }
}

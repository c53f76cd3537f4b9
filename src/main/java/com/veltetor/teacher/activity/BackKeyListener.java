/*
 * Dialog key listener that consumes only the completed release of the back key, so the dialog's
 * own back handling does not get it. The key press and every other key return false and go on as
 * usual.
 */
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
        // Consumes only a completed back press.
        return i == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP && !keyEvent.isCanceled();
    }
}

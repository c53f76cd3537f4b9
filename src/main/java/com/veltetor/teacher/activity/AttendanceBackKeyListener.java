/*
 * Consumes the release of an uncanceled back-key press on the dialog it is set on, so the dialog's
 * own back handling on release does not run; presses, canceled releases and other keys pass
 * through.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *
 * Inner listener for back-key pressed action.
 */
class AttendanceBackKeyListener implements DialogInterface.OnKeyListener {
    final AttendanceActivity activity;

    AttendanceBackKeyListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP &&
                !event.isCanceled());
    }
}

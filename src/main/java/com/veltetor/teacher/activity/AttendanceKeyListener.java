/*
 * On any back-key event, press or release, dismisses the activity's date picker when one is held;
 * returning false leaves the event unconsumed, so the dialog's normal key handling still runs.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 *
 * Inner listener for back-key pressed action.
 */
class AttendanceKeyListener implements DialogInterface.OnKeyListener {
    final AttendanceActivity activity;

    AttendanceKeyListener(AttendanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.datePicker != null) {
            activity.datePicker.dismiss();
        }
        return false;
    }
}

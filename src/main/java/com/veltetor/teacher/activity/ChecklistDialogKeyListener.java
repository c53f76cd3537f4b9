/*
 * Closes the date picker dialog whenever the back key reaches this dialog, without taking over the
 * key.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ChecklistDialogKeyListener implements DialogInterface.OnKeyListener {
    final ChecklistActivity activity;

    ChecklistDialogKeyListener(ChecklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Matches both press and release of back, so dismiss can be called twice for one key
        // stroke.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity.datePickerDialog != null) {
                activity.datePickerDialog.dismiss();
            }
        }
        // Returning false leaves the back key to the dialog's own handling as well.
        return false;
    }
}

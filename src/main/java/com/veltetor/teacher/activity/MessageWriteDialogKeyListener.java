/*
 * A back key on the dialog this is attached to dismisses the activity's date picker, not that
 * dialog itself, when a picker exists.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MessageWriteDialogKeyListener implements DialogInterface.OnKeyListener {

    final MessageWriteActivity activity;

    MessageWriteDialogKeyListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.datePicker != null) {
            activity.datePicker.dismiss();
        }
        // Returning false leaves the key unconsumed, so default handling still runs.
        return false;
    }
}

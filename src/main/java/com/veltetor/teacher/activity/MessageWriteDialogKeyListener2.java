/*
 * Applies the same back-key filter as the other message-writing dialog key listener: only an
 * uncanceled back-key release is consumed, so that release never reaches the dialog's own back
 * handling.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MessageWriteDialogKeyListener2 implements DialogInterface.OnKeyListener {
    final MessageWriteActivity activity;

    MessageWriteDialogKeyListener2(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        //true = block others processing, false = allow others processing
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
    }
}

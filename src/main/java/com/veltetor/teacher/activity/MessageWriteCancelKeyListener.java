/*
 * Key listener for a message-writing dialog that consumes a completed back-key release and does
 * nothing else.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MessageWriteCancelKeyListener implements DialogInterface.OnKeyListener {
    final MessageWriteActivity activity;

    MessageWriteCancelKeyListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // True marks the event as consumed; other keys, key-down events and canceled releases
        // return false and go on to default handling.
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled();
    }
}

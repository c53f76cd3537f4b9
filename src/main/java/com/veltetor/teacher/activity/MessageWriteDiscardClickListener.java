/*
 * Dialog button handler that calls the activity's sendMessage with false, whichever button index
 * is reported; what the flag means is decided inside sendMessage.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class MessageWriteDiscardClickListener implements DialogInterface.OnClickListener {
    final MessageWriteActivity activity;

    MessageWriteDiscardClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendMessage(false);
    }
}

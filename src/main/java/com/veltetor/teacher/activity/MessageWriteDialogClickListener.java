/*
 * Click listener for a message-writing dialog with an empty handler, so it adds no action beyond
 * what the dialog itself does on a button press.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class MessageWriteDialogClickListener implements DialogInterface.OnClickListener {
    final MessageWriteActivity activity;

    MessageWriteDialogClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

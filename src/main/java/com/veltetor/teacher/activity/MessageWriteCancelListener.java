/*
 * Cancel listener for a message-writing dialog that does nothing, so cancelling just closes the
 * dialog.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class MessageWriteCancelListener implements DialogInterface.OnCancelListener {

    final MessageWriteActivity activity;

    MessageWriteCancelListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

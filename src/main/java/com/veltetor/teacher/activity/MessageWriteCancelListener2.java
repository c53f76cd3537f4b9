/*
 * Cancel listener for a message-writing dialog whose handler is empty, so canceling the dialog has
 * no extra effect.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class MessageWriteCancelListener2 implements DialogInterface.OnCancelListener {
    final MessageWriteActivity activity;

    MessageWriteCancelListener2(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}

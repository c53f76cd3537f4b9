/*
 * Dismiss listener for a message-writing dialog; its handler is empty, so dismissing adds no work
 * beyond the dialog's own.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class MessageWriteDismissListener2 implements DialogInterface.OnDismissListener {
    final MessageWriteActivity activity;

    MessageWriteDismissListener2(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}

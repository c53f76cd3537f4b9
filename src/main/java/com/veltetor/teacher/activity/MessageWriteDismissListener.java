/*
 * Dismiss listener for a message-writing dialog that takes no action, so closing the dialog has no
 * side effect from here.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class MessageWriteDismissListener implements DialogInterface.OnDismissListener {

    final MessageWriteActivity activity;

    MessageWriteDismissListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}

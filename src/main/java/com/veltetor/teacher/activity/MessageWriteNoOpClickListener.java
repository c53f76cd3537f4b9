/*
 * Dialog click listener that takes no action, keeping only the activity passed to its constructor.
 */
package com.veltetor.teacher.activity;

import android.content.DialogInterface;

class MessageWriteNoOpClickListener implements DialogInterface.OnClickListener {

    final MessageWriteActivity activity;

    MessageWriteNoOpClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    /**
     * Both arguments are ignored, so every button or item choice behaves the same.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // bypass
    }
}

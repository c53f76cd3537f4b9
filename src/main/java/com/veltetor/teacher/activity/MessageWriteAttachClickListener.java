/*
 * Clicking the attach view calls checkStudent on the message-writing activity; no attachment is
 * handled here.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class MessageWriteAttachClickListener implements View.OnClickListener {

    final MessageWriteActivity activity;

    MessageWriteAttachClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkStudent();
    }
}

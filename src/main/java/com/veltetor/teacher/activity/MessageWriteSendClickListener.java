/*
 * Clicking send calls checkParents on the activity; no message is sent from this listener.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class MessageWriteSendClickListener implements View.OnClickListener {

    final MessageWriteActivity activity;

    MessageWriteSendClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkParents();
    }
}

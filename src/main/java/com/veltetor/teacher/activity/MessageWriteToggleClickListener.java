/*
 * Flips commentChecked on each click, then calls updateCommentCheck, so the update runs with the
 * new value.
 */
package com.veltetor.teacher.activity;

import android.view.View;

class MessageWriteToggleClickListener implements View.OnClickListener {

    final MessageWriteActivity activity;

    MessageWriteToggleClickListener(MessageWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.commentChecked = !activity.commentChecked;
        activity.updateCommentCheck();
    }
}

/*
 * Action listener that replaces the text of CardSelectActivity's comment input with the event
 * content, whatever the event type or caller tag.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.ActionListener;

class StatusTextListener implements ActionListener {

    final CardSelectActivity activity;

    StatusTextListener(CardSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(String callerTag, int type, String content) {
        activity.commentInput.setText(content);
    }
}

/*
 * Attachment action callback that posts a go-back-or-reload step to the register activity's
 * handler with a 10 ms delay, instead of running it at once.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.AttachmentActionCallback;

class GoBackCallback implements AttachmentActionCallback {
    final RegisterActivity activity;

    GoBackCallback(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public void onAction() {
        this.activity.handler.postDelayed(new GoBackOrReloadRunnable(this), 10);
    }
}

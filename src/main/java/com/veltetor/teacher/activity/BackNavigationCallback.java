/*
 * Attachment callback that does not navigate inside the callback itself. It posts a
 * BackNavigationTask on the activity's main handler 10 ms later.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.AttachmentActionCallback;

class BackNavigationCallback implements AttachmentActionCallback {

    final BoardViewActivity activity;

    BackNavigationCallback(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.mainHandler.postDelayed(new BackNavigationTask(this), 10L);
    }
}

/*
 * When the attachment callback fires, the activity's web view steps back one page in its history.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.AttachmentActionCallback;

/**
 *
 * Inner listener for back action on web view.
 */
class WebViewBackListener implements AttachmentActionCallback {
    final WebViewActivity activity;

    WebViewBackListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.binding.webView.goBack();
    }
}

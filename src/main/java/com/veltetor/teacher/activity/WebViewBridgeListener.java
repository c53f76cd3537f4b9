/*
 * Receives attachment bridge events for the web view screen; only a refresh acts, closing the
 * screen with flagBit128, while show, hide, clear, cancel, select, download, progress, open, add
 * and remove events are ignored.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.component.AttachmentEventListener;
import com.veltetor.teacher.util.AppConstants;

/**
 *
 * Inner listener for event callbacks between the webView and bridge.
 */
class WebViewBridgeListener implements AttachmentEventListener {
    final WebViewActivity activity;

    WebViewBridgeListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onRefresh() {
        activity.finishWithResult(AppConstants.flagBit128);
    }

    @Override
    public void onClear() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSelect() {
    }

    @Override
    public void onDownloadComplete(final String id, final String filename, final String mimeType, final String filePath, final long fileSize, final long elapsedTime) {
    }

    @Override
    public void onProgress(final String id, final String filename, final long fileSize, final long downloaded, final long elapsedTime) {
    }

    @Override
    public void onOpen(final String filepath) {
    }

    @Override
    public void onAdd(final String id, final String filename, final String mimetype) {
    }

    @Override
    public void onRemove(final String id) {
    }
}

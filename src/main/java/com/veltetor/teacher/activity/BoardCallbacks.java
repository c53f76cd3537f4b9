/*
 * Routes attachment events from the board's web content to BoardViewActivity. Refresh finishes the
 * activity with flagBit8, clear and show toggle the keyboard, and select and cancel set
 * backPressHandledByWeb. Progress, download-complete and remove events each become a task that
 * runs a permission check on the activity; the task is posted on the main handler 10 ms later.
 * onOpen plays a video directly unless launchFilePicker takes the path.
 */
package com.veltetor.teacher.activity;

import com.veltetor.teacher.R;
import com.veltetor.teacher.component.AttachmentEventListener;
import com.veltetor.teacher.util.AppConstants;

class BoardCallbacks implements AttachmentEventListener {

    final BoardViewActivity activity;

    BoardCallbacks(BoardViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.finishWithResultCode(AppConstants.flagBit8);
    }

    @Override
    public void onClear() {
        activity.showKeyboard();
    }

    @Override
    public void onShow() {
        activity.hideKeyboard();
    }

    @Override
    public void onProgress(String tag, String title, long position, long cacheSize, long totalSize) {
        activity.mainHandler.postDelayed(new DelayedVideoTask(this, tag, title, position, cacheSize, totalSize), 10L);
    }

    @Override
    public void onDownloadComplete(String tag, String urlString, String filePath, String contentDisposition, long contentLength, long lastModified) {
        activity.mainHandler.postDelayed(new DelayedFileTask(this, tag, urlString, filePath, contentDisposition, contentLength, lastModified), 10L);
    }

    @Override
    public void onAdd(String mimeType, String title, String url) {

    }

    @Override
    public void onSelect() {
        activity.backPressHandledByWeb = true;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onCancel() {
        activity.backPressHandledByWeb = false;
    }

    @Override
    public void onOpen(String videoPath) {
        // Scheme-relative URLs get an explicit http: prefix
        if (!videoPath.startsWith("http")) {
            videoPath = "http:" + videoPath;
        }
        // When launchFilePicker returns true it has taken over the path, so the video player is
        // not opened and nothing is logged.
        if (activity.launchFilePicker(videoPath, 1, activity.getString(R.string.INFO_OPEN_DOWNLOADED_VIDEO))) {
            return;
        }
        activity.openVideoPlayer(videoPath);
        activity.logDebug(videoPath);
    }

    @Override
    public void onRemove(String urlString) {
        if (!urlString.startsWith("http")) {
            urlString = "http:" + urlString;
        }
        final String finalUrlString = urlString;
        activity.mainHandler.postDelayed(new DelayedUrlTask(this, finalUrlString), 10L);
    }
}

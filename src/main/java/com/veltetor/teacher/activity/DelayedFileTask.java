/*
 * Deferred step of a download-complete event, posted by BoardCallbacks 10 ms later on the main
 * handler. When run, it passes the tag, URL, file path, content disposition, length and
 * modification time unchanged to the activity's checkStoragePermissionForUpload.
 */
package com.veltetor.teacher.activity;

class DelayedFileTask implements Runnable {

    final BoardCallbacks owner;
    final String tag;
    final String urlString;
    final String filePath;
    final String contentDisposition;
    final long contentLength;
    final long lastModified;

    DelayedFileTask(BoardCallbacks owner, String tag, String urlString, String filePath, String contentDisposition, long contentLength, long lastModified) {
        this.owner = owner;
        this.tag = tag;
        this.urlString = urlString;
        this.filePath = filePath;
        this.contentDisposition = contentDisposition;
        this.contentLength = contentLength;
        this.lastModified = lastModified;
    }

    @Override
    public void run() {
        owner.activity.checkStoragePermissionForUpload(tag, urlString, filePath, contentDisposition, contentLength, lastModified);
    }
}

/*
 * Background thread that passes the activity's pendingDownloadUrl to enqueueDownload. The URL is
 * read when the thread runs.
 */
package com.veltetor.teacher.activity;

class RetryThread extends Thread {

    final RetryClickListener owner;

    RetryThread(RetryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.enqueueDownload(owner.owner.pendingDownloadUrl);
    }
}

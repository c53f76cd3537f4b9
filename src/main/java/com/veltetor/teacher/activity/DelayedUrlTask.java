/*
 * Runnable posted by BoardCallbacks.onRemove. It hands the http-prefixed URL to the activity's
 * checkStoragePermissionForDownload.
 */
package com.veltetor.teacher.activity;

class DelayedUrlTask implements Runnable {

    final BoardCallbacks owner;
    final String finalUrlString;

    DelayedUrlTask(BoardCallbacks owner, String finalUrlString) {
        this.owner = owner;
        this.finalUrlString = finalUrlString;
    }

    @Override
    public void run() {
        owner.activity.checkStoragePermissionForDownload(finalUrlString);
    }
}

/*
 * Deferred step of a BoardCallbacks progress event. When run, it passes the tag, title, position,
 * cache size and total size unchanged to the activity's checkStoragePermissionForAttachment.
 */
package com.veltetor.teacher.activity;

class DelayedVideoTask implements Runnable {

    final BoardCallbacks owner;
    final String tag;
    final String title;
    final long position;
    final long cacheSize;
    final long totalSize;

    DelayedVideoTask(BoardCallbacks owner, String tag, String title, long position, long cacheSize, long totalSize) {
        this.owner = owner;
        this.tag = tag;
        this.title = title;
        this.position = position;
        this.cacheSize = cacheSize;
        this.totalSize = totalSize;
    }

    @Override
    public void run() {
        owner.activity.checkStoragePermissionForAttachment(tag, title, position, cacheSize, totalSize);
    }
}

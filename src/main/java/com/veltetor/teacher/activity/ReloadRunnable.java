package com.veltetor.teacher.activity;

/**
 * Reloads the course without the loading dialog after a feedback cancel event.
 */
class ReloadRunnable implements Runnable {
    final PusherChannelListener listener;

    @Override
    public void run() {
        listener.activity.refreshCourseData(false);
    }

    ReloadRunnable(PusherChannelListener pusherchannellistener) {
        listener = pusherchannellistener;
    }
}

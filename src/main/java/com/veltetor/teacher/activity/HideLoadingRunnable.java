package com.veltetor.teacher.activity;

/**
 * Reloads the course without the loading dialog after a points reset event.
 */
class HideLoadingRunnable implements Runnable {
    final PusherChannelListener listener;

    @Override
    public void run() {
        listener.activity.refreshCourseData(false);
    }

    HideLoadingRunnable(PusherChannelListener pusherchannellistener) {
        listener = pusherchannellistener;
    }
}

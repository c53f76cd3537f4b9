package com.veltetor.teacher.activity;

/**
 * Hides the loading dialog after a points reset event.
 */
class HideLoadingRunnable implements Runnable {
    final PusherChannelListener listener;

    @Override
    public void run() {
        listener.activity.dismissLoadingDialog(false);
    }

    HideLoadingRunnable(PusherChannelListener pusherchannellistener) {
        listener = pusherchannellistener;
    }
}

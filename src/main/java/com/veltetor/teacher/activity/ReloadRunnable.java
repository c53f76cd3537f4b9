package com.veltetor.teacher.activity;

/**
 * Hides the loading dialog after a feedback cancel event.
 */
class ReloadRunnable implements Runnable {
    final PusherChannelListener listener;

    @Override
    public void run() {
        listener.activity.dismissLoadingDialog(false);
    }

    ReloadRunnable(PusherChannelListener pusherchannellistener) {
        listener = pusherchannellistener;
    }
}

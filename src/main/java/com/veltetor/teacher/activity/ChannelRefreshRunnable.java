/*
 * PusherChannelListener posts this on a bulk feedback assign event; it calls refreshCourse on that
 * listener's activity.
 */
package com.veltetor.teacher.activity;

class ChannelRefreshRunnable implements Runnable {
    final PusherChannelListener listener;

    @Override
    public void run() {
        listener.activity.refreshCourse();
    }

    ChannelRefreshRunnable(PusherChannelListener pusherchannellistener) {
        listener = pusherchannellistener;
    }
}

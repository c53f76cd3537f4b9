/*
 * Parses the random reset payload into a JSONObject on the activity handler's thread and passes it
 * to handleRandomResetEvent. PusherChannelListener posts it with a 100 ms delay.
 */
package com.veltetor.teacher.activity;

import org.json.JSONException;
import org.json.JSONObject;

class JsonEventRunnable implements Runnable {
    final PusherChannelListener listener;
    final String payload;

    @Override
    public void run() {
        try {
            JSONObject jsonobject = new JSONObject(payload);
            listener.activity.handleRandomResetEvent(jsonobject);
            return;
        } catch (JSONException e) {
            listener.activity.logMessage("Pusher error - can't make json object from data");
        }
    }

    JsonEventRunnable(PusherChannelListener pusherchannellistener, String s) {
        listener = pusherchannellistener;
        payload = s;
    }
}

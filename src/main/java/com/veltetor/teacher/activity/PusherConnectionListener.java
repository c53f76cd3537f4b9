/*
 * Tracks the Pusher connection for the course activity. Every state change is logged. Reaching
 * CONNECTED resets the shared retry counter activity.count and gives the random dialog the current
 * socket id. On an error, the handler retries through connectPusherIfReady while counting attempts
 * in activity.count.
 */
package com.veltetor.teacher.activity;

import com.pusher.client.connection.ConnectionEventListener;
import com.pusher.client.connection.ConnectionState;
import com.pusher.client.connection.ConnectionStateChange;

class PusherConnectionListener implements ConnectionEventListener {
    final CourseActivity activity;

    @Override
    public void onConnectionStateChange(ConnectionStateChange connectionstatechange) {
        activity.logMessage((new StringBuilder()).append("State changed to ").append(connectionstatechange.getCurrentState()).append(" from ").append(connectionstatechange.getPreviousState()).toString());
        if (ConnectionState.CONNECTED.equals(connectionstatechange.getCurrentState())) {
            // Resetting here gives onError a fresh budget of three retries after each successful
            // connection.
            activity.count = 0;
            // The keyword is updated only if the random dialog exists.
            if (activity.randomDialog != null)
                activity.randomDialog.setKeyword(activity.pusherClient.getConnection().getSocketId());
        }
    }

    @Override
    public void onError(String s, String s1, Exception exception) {
        // Give up after three reconnect attempts and reset the counter
        if (activity.count >= 3) {
            activity.count = 0;
            activity.logMessage("Fail to connect to pusher server");
            return;
        }
        // Starting from 0, the first three errors in a row retry with counts 1, 2 and 3. The
        // fourth logs a failure and resets the count to 0, so a fifth error retries again.
        activity.count++;
        activity.logMessage((new StringBuilder()).append("Connect to pusher server : retry_count : ").append(Integer.toString(activity.count)).toString());
        activity.connectPusherIfReady();
    }

    PusherConnectionListener(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}

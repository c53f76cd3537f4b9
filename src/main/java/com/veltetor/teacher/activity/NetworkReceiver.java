/*
 * On a connectivity broadcast, reads the active network. With no network, it logs and disconnects
 * Pusher. With a network that is available and connected, it logs and asks the activity to connect
 * Pusher.
 */
package com.veltetor.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkReceiver extends BroadcastReceiver {
    final CourseActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) {
            activity.logMessage("__network all unavailable");
            activity.disconnectPusher();
        } else if (info.isAvailable() && info.isConnected()) {
            activity.logMessage("__network available");
            activity.connectPusherIfReady();
        }
    }

    NetworkReceiver(CourseActivity courseactivity) {
        activity = courseactivity;
    }
}

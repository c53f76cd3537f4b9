/*
 * Forwards each notification action-button broadcast to a NotificationActionHandler.
 */
package com.cynovio.android.push.notification.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import notificationaction.NotificationActionHandler;

/**
 * Notification 의 Action Button 클릭에 대한 {@link BroadcastReceiver}.
 */
public class NotificationActionBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(@NonNull Context context, @Nullable Intent intent) {
        // A new handler is created for every broadcast, bound to the receiving context, and it is
        // also given a null intent.
        NotificationActionHandler handler = new NotificationActionHandler(context);
        handler.handle(intent);
    }
}

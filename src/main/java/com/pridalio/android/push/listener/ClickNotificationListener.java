package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

/**
 * Stored under PushListener$Type.CLICK_NOTIFICATION; called on the main thread when the user taps
 * a notification.
 */
public interface ClickNotificationListener extends PushListener {
    void onClickNotification(ToastPushMessage message);
}

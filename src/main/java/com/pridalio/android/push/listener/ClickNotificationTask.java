package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

/**
 * Runnable queued by PushListenerRegistry.notifyNotificationClicked that passes the clicked
 * ToastPushMessage to the listener, cast to ClickNotificationListener; a listener of any other
 * kind makes run throw ClassCastException.
 */
class ClickNotificationTask implements Runnable {
    final PushListenerRegistry registry;
    final PushListener listener;
    final ToastPushMessage message;

    ClickNotificationTask(PushListenerRegistry registry, PushListener listener, ToastPushMessage message) {
        this.registry = registry;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        ((ClickNotificationListener) listener).onClickNotification(message);
    }
}

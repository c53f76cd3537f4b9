package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

/**
 * Runnable queued by PushListenerRegistry.notifyMessageReceived that forwards a received
 * ToastPushMessage and its foreground flag to the listener, cast to ReceiveMessageListener; the
 * flag is captured at construction, so run reports the value given at notify time.
 */
class MessageReceivedTask implements Runnable {
    final PushListenerRegistry registry;
    final PushListener listener;
    final ToastPushMessage message;
    final boolean isForeGround;

    MessageReceivedTask(PushListenerRegistry registry, PushListener listener, ToastPushMessage message, boolean isForeGround) {
        this.registry = registry;
        this.listener = listener;
        this.message = message;
        this.isForeGround = isForeGround;
    }

    @Override
    public void run() {
        ((ReceiveMessageListener) listener).onReceiveMessage(message, isForeGround);
    }
}

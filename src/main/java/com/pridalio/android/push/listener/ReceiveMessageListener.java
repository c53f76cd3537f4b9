package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;

/**
 * Stored under PushListener$Type.RECEIVE_MESSAGE; called on the main thread for every received
 * message.
 */
public interface ReceiveMessageListener extends PushListener {
    void onReceiveMessage(ToastPushMessage message, boolean isForeground);
}

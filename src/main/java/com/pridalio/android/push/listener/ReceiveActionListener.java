package com.pridalio.android.push.listener;

/**
 * Stored under PushListener$Type.RECEIVE_ACTION; called on the main thread when the user taps a
 * notification button.
 */
public interface ReceiveActionListener extends PushListener {
    void onReceiveAction(PushAction action);
}

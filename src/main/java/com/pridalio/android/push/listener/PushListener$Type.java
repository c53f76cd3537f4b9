package com.pridalio.android.push.listener;

/**
 * Keys under which PushListenerRegistry stores one listener per kind.
 */
public enum PushListener$Type {
    RECEIVE_MESSAGE,
    RECEIVE_ACTION,
    CLICK_NOTIFICATION,
    DEPRECATED_RECEIVE_ACTION;
}

package com.pridalio.android.push.listener;

import com.pridalio.android.push.message.ToastPushMessage;
import com.pridalio.android.util.TaskRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide table that holds at most one listener per PushListener$Type and dispatches push
 * events to them. Each notify method looks up its listener under the registry's lock and, when one
 * is set, wraps the event in a task and hands it to TaskRunner.execute. The lock is released
 * before the task is built, so it is never held while a listener runs. An event whose type has no
 * registered listener is dropped silently.
 */
public class PushListenerRegistry {

    /**
     * HashMap is not thread-safe by itself, so every access goes through the synchronized
     * setListener and getListener.
     */
    private Map<PushListener$Type, PushListener> listeners = new HashMap<>();

    PushListenerRegistry() {
        // Do nothing
    }

    public static PushListenerRegistry getInstance() {
        return RegistryHolder.INSTANCE;
    }

    /**
     * Registers the app's listener for the type, replacing the one before it.
     */
    public synchronized void setListener(PushListener$Type type, PushListener listener) {
        listeners.put(type, listener);
    }

    public synchronized PushListener getListener(PushListener$Type type) {
        return listeners.get(type);
    }

    /**
     * The listener is read once, before the task is built, so a listener set afterwards does not
     * change a task already handed to TaskRunner.
     */
    public void notifyMessageReceived(ToastPushMessage message, boolean isForeGround) {
        PushListener listener = getListener(PushListener$Type.RECEIVE_MESSAGE);
        if (listener != null) {
            TaskRunner.execute(new MessageReceivedTask(this, listener, message, isForeGround));
        }
    }

    public void notifyActionReceived(PushAction action) {
        PushListener listener = getListener(PushListener$Type.RECEIVE_ACTION);
        if (listener != null) {
            TaskRunner.execute(new ActionReceivedTask(this, listener, action));
        }
    }

    public void notifyNotificationClicked(ToastPushMessage message) {
        PushListener listener = getListener(PushListener$Type.CLICK_NOTIFICATION);
        if (listener != null) {
            TaskRunner.execute(new ClickNotificationTask(this, listener, message));
        }
    }
}

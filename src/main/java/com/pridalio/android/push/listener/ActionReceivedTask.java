package com.pridalio.android.push.listener;

/**
 * Runnable that delivers one PushAction to the listener registered for actions; run casts that
 * listener to ReceiveActionListener, so a listener of another kind makes it throw
 * ClassCastException.
 */
class ActionReceivedTask implements Runnable {
    final PushListenerRegistry registry;
    final PushListener listener;
    final PushAction action;

    ActionReceivedTask(PushListenerRegistry registry, PushListener listener, PushAction action) {
        this.registry = registry;
        this.listener = listener;
        this.action = action;
    }

    @Override
    public void run() {
        ((ReceiveActionListener) listener).onReceiveAction(action);
    }
}

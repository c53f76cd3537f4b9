package com.pridalio.android.push.listener;

/**
 * Holds the single registry, created when this class is initialized.
 */
class RegistryHolder {
    static final PushListenerRegistry INSTANCE = new PushListenerRegistry();
}

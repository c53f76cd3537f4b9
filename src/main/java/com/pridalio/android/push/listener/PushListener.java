package com.pridalio.android.push.listener;

/**
 * Marker type with no methods; the registry stores listeners as this type.
 */
public interface PushListener {
}

package com.pridalio.android.push.listener;

/**
 * Empty package-private class with no fields or methods.
 */
class PushListenerBase {

}

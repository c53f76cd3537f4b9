/*
 * Declares no members; the class body is empty.
 */
package com.pridalio.android.push.analytics.queue;

class EmptyHolder {
}

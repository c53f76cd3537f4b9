/*
 * Wraps an iterator of a BlockingObjectQueue so each next and remove runs under the queue's lock,
 * which keeps file reads from interleaving with other threads' queue calls.
 */
package com.pridalio.android.push.analytics.queue;

import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

final class LockedIterator<E> implements Iterator<E> {

    final BlockingObjectQueue<E> queue;

    final Iterator<E> delegate;

    LockedIterator(BlockingObjectQueue<E> queue, Iterator<E> delegate) {
        this.queue = queue;
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        // Not locked; it reads the element count without holding the queue's lock.
        return delegate.hasNext();
    }

    @Override
    public E next() {
        final ReentrantLock lock = queue.lock;
        lock.lock();
        try {
            return delegate.next();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void remove() {
        final ReentrantLock lock = queue.lock;
        lock.lock();
        try {
            delegate.remove();
            // Removing the head frees file space, so a thread blocked in put is woken to recheck.
            queue.spaceAvailable.signal();
        } finally {
            lock.unlock();
        }
    }
}

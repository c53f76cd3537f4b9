/*
 * Lets threads share the file-backed object queue under one ReentrantLock, which every queue read
 * and write holds. Two conditions let callers wait. put waits until the file has room for the
 * serialized element, and take waits until at least one element exists. Adding signals
 * elementAvailable and removing signals spaceAvailable, which LockedIterator also signals after
 * removing through an iterator.
 */
package com.pridalio.android.push.analytics.queue;

import android.util.Log;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BlockingObjectQueue<E> extends ObjectQueue<E> {

    private static final String TAG = BlockingObjectQueue.class.getSimpleName();

    /**
     * Package-visible so LockedIterator can lock this same instance and signal spaceAvailable.
     */
    final ReentrantLock lock = new ReentrantLock();

    final Condition spaceAvailable = lock.newCondition();

    private final Condition elementAvailable = lock.newCondition();

    public BlockingObjectQueue(QueueFile queueFile, Converter<E> converter) throws IOException {
        super(queueFile, converter);
    }

    /**
     * Callers must hold lock, since Condition.signal requires it. The signal is sent even when the
     * underlying offer returns false.
     */
    private boolean addAndSignal(E element) {
        boolean added = super.offer(element);
        elementAvailable.signal();
        return added;
    }

    @Override
    public boolean offer(E element) {

        final ReentrantLock lock = this.lock;
        lock.lock();
        try {
            return addAndSignal(element);
        } finally {
            lock.unlock();
        }
    }

    public void put(E element) throws InterruptedException {

        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();
        try {
            // requiredSize is the serialized length plus 4 for the length prefix, e.g. a 96-byte
            // serialization needs 100 free bytes. The loop re-checks after each wake because a
            // removal may free less space than needed.
            int requiredSize = requiredSize(element);
            while (remainingBytes() < requiredSize) {
                spaceAvailable.await();
            }
            addAndSignal(element);
        } catch (IOException e) {
            Log.e(TAG, "Failed to put", e);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void remove() throws IOException {

        final ReentrantLock lock = this.lock;
        lock.lock();

        try {
            super.remove();
            spaceAvailable.signal();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public E peek() {

        final ReentrantLock lock = this.lock;
        lock.lock();

        try {
            return super.peek();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Blocks until the queue holds at least one element, then returns the head without removing
     * it. Callers drop it with remove, which wakes waiting put calls.
     */
    public E take() throws InterruptedException {

        final ReentrantLock lock = this.lock;
        lock.lockInterruptibly();

        try {
            while (super.size() == 0) {
                elementAvailable.await();
            }
            return super.peek();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public int size() {

        final ReentrantLock lock = this.lock;
        lock.lock();

        try {
            return super.size();
        }  finally {
            lock.unlock();
        }
    }

    @Override
    public int remainingBytes() {

        final ReentrantLock lock = this.lock;
        lock.lock();

        try {
            return super.remainingBytes();
        } finally {
            lock.unlock();
        }
    }

    /**
     * The returned iterator takes the lock separately for each next and remove, so the lock is not
     * held between steps.
     */
    @Override
    public Iterator<E> iterator() {
        return new LockedIterator<>(this, super.iterator());
    }
}

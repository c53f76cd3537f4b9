/*
 * Turns the queue file's byte-array iterator into an iterator of objects by deserializing each
 * element with the owning queue's converter as it is reached. Removal passes straight through to
 * the byte iterator.
 */
package com.pridalio.android.push.analytics.queue;

import java.io.IOException;
import java.util.Iterator;

final class ConvertingIterator<T> implements Iterator<T> {

    final ObjectQueue<T> queue;

    final Iterator<byte[]> delegate;

    ConvertingIterator(ObjectQueue<T> queue, Iterator<byte[]> delegate) {
        this.queue = queue;
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public T next() {
        byte[] data = delegate.next();
        try {
            return queue.converter.deserialize(data);
        } catch (IOException e) {
            // Checked failures are rethrown unchanged through sneakyThrow, because Iterator.next
            // cannot declare them.
            throw QueueFile.<Error>sneakyThrow(e);
        } catch (ClassNotFoundException e) {
            throw QueueFile.<Error>sneakyThrow(e);
        }
    }

    @Override
    public void remove() {
        delegate.remove();
    }
}

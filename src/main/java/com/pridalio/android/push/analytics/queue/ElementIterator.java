/*
 * Walks the ring-buffer file from the head, reading each element's 4-byte length prefix and then
 * its data, and lets only the head be removed. It keeps a copy of the file's modCount and throws
 * ConcurrentModificationException if the queue changed other than through this iterator's own
 * remove.
 */
package com.pridalio.android.push.analytics.queue;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

final class ElementIterator implements Iterator<byte[]> {

    final QueueFile queue;
    int nextElementIndex;
    /**
     * File offset of the next element's length prefix. It starts at the head position, which is 0
     * for an empty queue.
     */
    private int nextPosition;
    int expectedModCount;

    ElementIterator(QueueFile queue) {
        this.queue = queue;
        this.nextElementIndex = 0;
        this.nextPosition = queue.first.position;
        expectedModCount = queue.modCount;
    }

    @Override
    public byte[] next() {
        return nextBytes();
    }

    private void checkForComodification() {
        if (queue.modCount != expectedModCount) throw new ConcurrentModificationException();
    }

    @Override
    public boolean hasNext() {
        if (!queue.isOpen()) {
            throw new IllegalStateException("File not opened.");
        }

        checkForComodification();
        return nextElementIndex != queue.elementCount;
    }

    public byte[] nextBytes() {
        if (!queue.isOpen()) {
            throw new IllegalStateException("File not opened.");
        }

        checkForComodification();
        if (queue.isEmpty()) {
            throw new NoSuchElementException();
        }

        if (nextElementIndex >= queue.elementCount) {
            throw new NoSuchElementException();
        }
        try {
            Element current = queue.readHeader(nextPosition);
            byte[] buffer = new byte[current.length];

            // Data begins 4 bytes past the prefix. For example, a 10-byte element at 16 has its
            // data at 20 through 29 and the next prefix at 30; positions past the file end wrap to
            // just after the 16-byte header.
            nextPosition = queue.wrapPosition(current.position + 4);
            queue.ringRead(buffer, nextPosition, 0, current.length);

            nextPosition = queue.wrapPosition(current.position + 4 + current.length);
            nextElementIndex++;

            return buffer;
        } catch (IOException e) {
            throw QueueFile.<Error>sneakyThrow(e);
        }
    }

    @Override
    public void remove() {
        checkForComodification();

        if (queue.isEmpty()) {
            throw new NoSuchElementException();
        }

        // Allowed only right after the first next call, when the element just returned is the
        // head.
        if (nextElementIndex != 1) {
            throw new UnsupportedOperationException("Removal is only permitted from the head.");
        }

        try {
            queue.remove();
        } catch (IOException e) {
            throw QueueFile.<Error>sneakyThrow(e);
        }

        // Re-syncing modCount and stepping the index back keeps the iterator usable, because
        // nextPosition already points at the new head.
        expectedModCount = queue.modCount;
        nextElementIndex--;
    }
}

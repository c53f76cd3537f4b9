/*
 * Stores objects in a QueueFile by serializing them with a Converter on the way in and
 * deserializing them on the way out. The constructor opens the file, so a constructed queue is
 * ready for use. Most methods forward to the file, and serialization or read failures are logged
 * and returned as false or null rather than thrown.
 */
package com.pridalio.android.push.analytics.queue;

import com.pridalio.android.push.PushLogger;

import java.io.IOException;
import java.util.Iterator;

public class ObjectQueue<E> implements Iterable<E> {

    private static final String TAG = ObjectQueue.class.getSimpleName();

    private final QueueFile queueFile;

    final Converter<E> converter;

    public ObjectQueue(QueueFile queueFile, Converter<E> converter) throws IOException {

        this.queueFile = queueFile;
        this.converter = converter;

        queueFile.open();
    }

    public boolean offer(E data) {

        try {
            return queueFile.offer(converter.serialize(data));
        } catch (IOException e) {
            PushLogger.debug(TAG, "Failed to enqueue", e);
            return false;
        }
    }

    public void remove() throws IOException {
        queueFile.remove();
    }

    /**
     * Returns null when the queue is empty, the read fails, the bytes are empty or conversion
     * fails, so a null result does not prove the queue is empty.
     */
    public E peek() {

        try {
            byte[] data = queueFile.peek();
            if (data != null && data.length > 0) {
                return converter.deserialize(data);
            }
        } catch (IOException e) {
            PushLogger.debug(TAG, "Failed to peek from queue file", e);
        } catch (ClassNotFoundException e) {
            PushLogger.debug(TAG, "Failed to convert object", e);
        }
        return null;
    }

    public int size() {
        return queueFile.size();
    }

    public int remainingBytes() {
        return queueFile.remainingBytes();
    }

    /**
     * Includes the 4-byte length prefix, e.g. an event that serializes to 20 bytes needs 24.
     */
    public int requiredSize(E event) throws IOException {
        return queueFile.storedLength(converter.serialize(event));
    }

    @Override
    public Iterator<E> iterator() {
        return new ConvertingIterator<>(this, queueFile.iterator());
    }

}

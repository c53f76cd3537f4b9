package com.pridalio.android.push.analytics.queue;

import java.io.IOException;

/**
 * Maps queue elements to and from their stored bytes. deserialize must accept exactly what
 * serialize produced.
 */
public interface Converter<T> {

    /**
     * Converts a byte stream to an instance of T.
     *
     * @param bytes the byte stream to deserialize
     * @return an instance of T deserialized from the byte stream
     */
    T deserialize(byte[] bytes) throws IOException, ClassNotFoundException;

    /**
     * Converts {@code value} to a byte stream
     *
     * @param value the instance to serialize
     * @return a byte stream containing the serialized form of {@code value}
     */
    byte[] serialize(T value) throws IOException;

}

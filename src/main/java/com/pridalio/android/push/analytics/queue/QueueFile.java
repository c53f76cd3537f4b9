package com.pridalio.android.push.analytics.queue;

import com.pridalio.android.push.PushLogger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Iterator;

/**
 * A queue of byte arrays stored as a ring buffer in a file of fixed length.
 * The file starts with a 16-byte header (file length, element count, first position, last position);
 * each element is a 4-byte length prefix followed by its data.
 */
public class QueueFile implements Closeable, Iterable<byte[]> {

  private static final String TAG = QueueFile.class.getSimpleName();

  /** In-memory buffer. Big enough to hold the header. */
  private final byte[] headerBuffer = new byte[16];

  /** The underlying file. Uses a ring buffer to store entries. */
  private final File backingFile;

  /** Backing file pointer, opened in read-write mode. */
  private RandomAccessFile randomAccessFile;

  /** Pointer to first (or eldest) element. */
  Element first;

  /** Pointer to last (or newest) element. */
  private Element last;

  /**
   * The total file size, including the 16-byte header. Element positions lie from 16 to fileLength
   * - 1.
   */
  private int fileLength;

  /** Number of elements in the queue. */
  int elementCount;

  /**
   * Incremented on every change to the queue's contents.
   * Used to detect concurrent modification during {@link #iterator()}.
   */
  int modCount = 0;

  /** If set to true, the queue will overwrite data when full. */
  private final boolean overwrite;

  /**
   * Makes a second open call return early. close resets it.
   */
  private boolean opened = false;

  /**
   * Constructs a new QueueFile backed by the specified file. Only one QueueFile
   * instance should access a given file.
   *
   * @param file backing file.
   * @param initialSize file length in bytes.
   */
  public QueueFile(File file, int initialSize, boolean overwrite) {

    this.overwrite = overwrite;

    this.backingFile = file;
    this.fileLength = initialSize;

    first = Element.EMPTY;
    last = Element.EMPTY;
  }

  /**
   * Initializes QueueFile. Opens RandomAccessFile and reads QueueFile information (size, first, last)
   *
   * @throws IOException When it is failed to open
   */
  public void open() throws IOException {

    if (opened) {
      return;
    }

    // The file needs room for the 16-byte header plus at least one byte of element data.
    if (fileLength <= headerBuffer.length) {
      throw new IOException("File length(" + fileLength + ") is too small.");
    }

    if (!backingFile.exists()) {

      File directory = backingFile.getParentFile();
      if (directory != null) {
        directory.mkdirs();
      }

      backingFile.createNewFile();
    }

    // Mode "rwd" writes file content synchronously, so each header and element write reaches
    // storage before the call returns.
    randomAccessFile = new RandomAccessFile(backingFile, "rwd");
    try {
      // Initialize file if new file
      if (randomAccessFile.length() == 0) {
        // A zero-length file is treated as new: it is sized to fileLength and given a header with no
        // elements.
        randomAccessFile.setLength(fileLength);
        writeHeader(fileLength, 0, 0, 0);
      }

      randomAccessFile.seek(0);
      randomAccessFile.readFully(headerBuffer);
      // The header records the length the file was created with. If a different size is requested
      // now, the stored positions may not fit, so the contents are dropped and the file is resized.
      if (fileLength != readInt(headerBuffer, 0)) {
        PushLogger.warn(TAG, "File length is changed. previously stored data is cleared.");
        clear();
        randomAccessFile.setLength(fileLength);
      }

      // Header layout: offset 0 holds the file length, 4 the count, 8 the first position, 12 the
      // last position, each a big-endian int.
      elementCount = readInt(headerBuffer, 4);

      // readHeader maps position 0, as stored for an empty queue, to Element.EMPTY.
      first = readHeader(readInt(headerBuffer, 8));
      last = readHeader(readInt(headerBuffer, 12));
    } catch (IOException e) {
      // A failed open closes its file, so that a later open, on this or a new QueueFile, leaks none.
      randomAccessFile.close();
      throw e;
    }

    opened = true;
  }

  /**
   * Closes the underlying file.
   *
   * @throws IOException If some IO error occurs.
   */
  @Override
  public void close() throws IOException {
    if (randomAccessFile != null) {
      randomAccessFile.close();
    }

    opened = false;
  }

  /**
   * Stores {@code data} in the queue. This method may throw an {@link IllegalStateException}
   * or not persist the data if the underlying file can not be written to
   *
   * @param data to store
   */
  public boolean offer(byte[] data) {

    if (!isOpen()) {
      throw new IllegalStateException("File not opened.");
    }

    try {
      doAdd(data);
      return true;
    } catch (IOException e) {
      PushLogger.debug(TAG, "Failed to offer", e);
      return false;
    }
  }

  /**
   * Removes the oldest element from the queue.
   *
   * @throws IOException If the file can not be read or written.
   */
  public synchronized void remove() throws IOException {

    // Removing from an empty queue does nothing; it is not an error.
    if (isEmpty()) {
      return; // Silent return
    }

    // Check if last element -> if so, it is similar with clear
    if (--elementCount == 0) {
      clear();

    } else {

      // Move the head to the next element
      int firstPosition = wrapPosition(first.position + 4 + first.length);
      // Example: a head at 16 holding 10 bytes moves the next head to 16 + 4 + 10 = 30, wrapped if
      // that passes fileLength.
      writeHeader(fileLength, elementCount, firstPosition, last.position);

      modCount++;

      // Only the new head's position follows from the old head, so its length prefix is read back
      // from the file.
      ringRead(headerBuffer, firstPosition, /* offset */ 0, /* count */ 4);

      int length = readInt(headerBuffer, 0);
      first = new Element(firstPosition, length);
    }
  }

  /**
   * Returns the data of the oldest element in the queue without removing it.
   *
   * @return the data of the oldest element, or {@code null} if it can not be read
   */
  public byte[] peek() {

    try {
      // Index 0 is the head. On an empty queue readElement throws IndexOutOfBoundsException, so
      // peek returns null.
      return readElement(0);
    } catch (IOException e) {
      PushLogger.debug(TAG, "Failed to peek", e);
    } catch (IndexOutOfBoundsException e) {
      PushLogger.debug(TAG, "Failed to peek", e);
    }

    return null;
  }

  /**
   * Clears this queue.
   */
  public synchronized void clear() throws IOException {
    if (randomAccessFile == null) {
      throw new IllegalStateException("File not opened.");
    }

    elementCount = 0;
    first = Element.EMPTY;
    last = Element.EMPTY;
    writeHeader(fileLength, elementCount, first.position, last.position);

    // Bumping modCount makes any open ElementIterator fail on its next call.
    modCount++;
  }

  /**
   * Returns {@code true} if the file has been opened.
   */
  public boolean isOpen() {
    return opened;
  }

  /**
   * Returns the number of elements in this queue.
   */
  public synchronized int size() {
    return elementCount;
  }

  /**
   * Returns {@code true} if this queue contains no entries.
   */
  public boolean isEmpty() {
    return size() == 0;
  }

  /**
   * The iterator traverses elements in this queue
   * starting from the head (eldest element) and ending with the last element (latest element).
   *
   * @return The iterator instance
   */
  @Override
  public Iterator<byte[]> iterator() {
    return new ElementIterator(this);
  }

  /**
   * Free bytes. usedBytes already counts the 16-byte header.
   */
  public int remainingBytes() {
    return fileLength - usedBytes();
  }

  /**
   * Returns the number of used bytes.
   */
  public synchronized int usedBytes() {
    // Example with fileLength 100: first at 16 (10 bytes) and last at 30 (6 bytes) use
    // 30-16+6+4+16 = 40. A wrapped case, first at 80 (10) and last at 20 (6), uses 20+6+4+100-80 =
    // 50.
    if (elementCount == 0) return 16;

    // Note that HeaderLength = 16
    if (last.position >= first.position) {
      // 16 + [(last position) - (first position) + (size of last) + (size of length prefix)]
      return (last.position - first.position) + last.length + 4 + 16;
    }

    // (end position) - (first position) + (last position) + (size of last) + (size of length prefix)
    return last.position + last.length + 4 + fileLength - first.position;
  }

  /**
   * A 4-byte length prefix plus the data, so 20 data bytes occupy 24.
   */
  protected int storedLength(byte[] bytes) {
    return bytes.length + 4;
  }

  /**
   * Appends {@code data} to the end of the queue.
   */
  private synchronized void doAdd(byte[] data) throws IOException {

    // Null and zero-length data are rejected before anything is written.
    if (data == null) {
      throw new NullPointerException("Data cannot be null.");
    }

    int dataLength = data.length;
    if (dataLength <= 0) {
      throw new IllegalArgumentException("Data length is zero.");
    }

    boolean empty = isEmpty();
    int position;

    // Write data right after the header
    if (empty) {
      // The first element of an empty queue always starts right after the header, whatever
      // positions were used before.
      position = /* 16 */headerBuffer.length;
    } else {
      // Write data after the last element
      int offset = last.position + 4 + last.length;
      position = wrapPosition(offset);
    }

    int remaining = remainingBytes();
    int reqLength = storedLength(data);
    if (reqLength > remaining) {
      // If overwriting is available, remove the oldest element until the required length is satisfied.
      if (overwrite) {
        // With overwrite, the oldest elements are evicted until the data fits. If it still cannot
        // fit in an empty file, IOException is thrown and the evicted elements stay removed.
        while (reqLength > remaining) {
          if (isEmpty()) {
            throw new IOException("File overflow.");
          }
          remove();
          remaining = remainingBytes();
        }
        // The queue may have been emptied, so start again right after the header.
        if (isEmpty()) {
          empty = true;
          // The position computed earlier came from a last element that has now been evicted.
          position = headerBuffer.length;
        }
      } else {
        throw new IOException("File overflow.");
      }
    }

    Element newLast = new Element(position, dataLength);
    // Write length prefix and data
    writeElement(newLast, data);

    if (empty) {
      first = newLast;
    }

    last = newLast;

    modCount++;
    elementCount++;
    // The header is rewritten only after the element bytes, so the stored count and last position
    // always point at data that is already written.
    writeHeader(fileLength, elementCount, first.position, last.position);
  }

  private synchronized byte[] readElement(int index) throws IOException {
    if (!isOpen()) {
      throw new IllegalStateException("File not opened.");
    }

    if (isEmpty()) {
      throw new IndexOutOfBoundsException();
    }

    if (index < 0 || index >= elementCount) {
      throw new IndexOutOfBoundsException();
    }

    Element element = findElement(index);
    byte[] buffer = new byte[element.length];

    ringRead(buffer, /* prefix */ element.position + 4, /* offset */ 0, element.length);

    return buffer;
  }

  /**
   * Walks the length prefixes from the head, so the cost grows with index. Index 0 reads one
   * prefix.
   */
  private Element findElement(int index) throws IOException {
    if (index < 0 || index >= elementCount) {
      throw new IndexOutOfBoundsException();
    }

    Element element = Element.EMPTY;
    int offset = first.position;
    for (int i = 0; i <= index; ++i) {
      element = readHeader(offset);
      offset = wrapPosition(element.position + 4 + element.length);
    }

    return element;
  }

  /** Wraps the {@code position} if it exceeds the end of the file. */
  int wrapPosition(int position) {
    // Wrapping skips the header. With fileLength 100, position 105 maps to 16 + 105 - 100 = 21.
    int adjustedLength = fileLength;
    if (position >= adjustedLength) {
      // Continue right after the header at the beginning of the file.
      return headerBuffer.length + position - adjustedLength;
    }

    return position;
  }

  /**
   * Writes the header (file length, element count, first position, last position)
   * to the beginning of the file.
   */
  private synchronized void writeHeader(int fileLength, int elementCount, int firstPosition, int lastPosition) throws IOException {
    writeInt(headerBuffer, 0, fileLength);
    writeInt(headerBuffer, 4, elementCount);
    writeInt(headerBuffer, 8, firstPosition);
    writeInt(headerBuffer, 12, lastPosition);

    randomAccessFile.seek(0);
    randomAccessFile.write(headerBuffer, 0, headerBuffer.length);
  }

  /**
   * Reads the length prefix of the element at {@code position}.
   */
  final synchronized Element readHeader(int position) throws IOException {
    // Position 0 is inside the header and never holds an element, so it stands for "no element".
    if (position <= 0) {
      return Element.EMPTY;
    }

    ringRead(headerBuffer, position, 0, 4);
    int length = readInt(headerBuffer, 0);

    return new Element(position, length);
  }

  /** Writes the length prefix of {@code newLast} followed by the given data. */
  private synchronized void writeElement(Element newLast, byte[] data) throws IOException {

    int dataLength = data.length;

    writeInt(headerBuffer, 0, dataLength);

    // Header
    ringWrite(headerBuffer, newLast.position, /* offset */ 0, /* count */ 4);
    // Data
    ringWrite(data, newLast.position + 4, /* offset */ 0, dataLength);
  }

  /**
   * Writes data to a file.
   * If the space from the position to the end of the file is insufficient, it is written from the 16th byte.
   */
  private void ringWrite(byte[] data, int position, int offset, int byteCount) throws IOException {
    // Example with fileLength 100: 10 bytes at position 95 go 5 to bytes 95-99 and 5 to bytes
    // 16-20.
    position = wrapPosition(position);
    int adjustedLength = fileLength;

    if (position + byteCount <= adjustedLength) {

      randomAccessFile.seek(position);
      randomAccessFile.write(data, offset, byteCount);

    } else {
      // The number of bytes written before the end.
      int beforeEof = adjustedLength - position;

      randomAccessFile.seek(position);
      randomAccessFile.write(data, offset, beforeEof);
      randomAccessFile.seek(/* skip header */ headerBuffer.length);
      randomAccessFile.write(data, offset + beforeEof, byteCount - beforeEof);
    }
  }

  /**
   * Reads data from a file.
   * If the space from the position to the end of the file is insufficient, it starts from the 16th byte.
   */
  final void ringRead(byte[] buffer, int position, int offset, int byteCount) throws IOException {
    // Mirrors ringWrite. A length prefix or data block may be split across the end of the file.
    position = wrapPosition(position);
    int adjustedLength = fileLength;

    if (position + byteCount <= adjustedLength) {

      randomAccessFile.seek(position);
      randomAccessFile.readFully(buffer, offset, byteCount);

    } else {
      // The number of bytes read before the end.
      int beforeEof = adjustedLength - position;

      randomAccessFile.seek(position);
      randomAccessFile.readFully(buffer, offset, beforeEof);
      randomAccessFile.seek(/* skip header */ headerBuffer.length);
      randomAccessFile.readFully(buffer, offset + beforeEof, byteCount - beforeEof);
    }
  }

  /**
   * Writes big-endian, the same byte order as RandomAccessFile.writeInt.
   */
  private void writeInt(byte[] buffer, int offset, int value) {
    buffer[offset    ] = (byte) (value >> 24);
    buffer[offset + 1] = (byte) (value >> 16);
    buffer[offset + 2] = (byte) (value >> 8);
    buffer[offset + 3] = (byte) value;
  }

  /**
   * Masking with 0xff stops negative bytes from sign-extending into the higher bits.
   */
  private int readInt(byte[] buffer, int offset) {
    return ((buffer[offset] & 0xff) << 24)
            + ((buffer[offset + 1] & 0xff) << 16)
            + ((buffer[offset + 2] & 0xff) << 8)
            + (buffer[offset + 3] & 0xff);
  }

  // Suppress unchecked warning, which is only used when checked exceptions would break API.
  @SuppressWarnings("unchecked")
  static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
    // The cast to T is unchecked and erased, so the original exception propagates from methods
    // that do not declare it.
    throw (T) t;
  }
}

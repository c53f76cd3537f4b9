package com.pridalio.android.push.analytics.queue;

/**
 * A block of bytes in a file.
 */
class Element {
    /**
     * Position 0 stands for no element, because the header occupies bytes 0-15.
     */
    static final Element EMPTY = new Element(0, 0);

    /** Length of this element. */
    final int length;
    /**
     * The file offset of the 4-byte length prefix. The data starts 4 bytes later.
     */
    final int position;

    public Element(int position, int length) {
        this.position = position;
        this.length = length;
    }
}

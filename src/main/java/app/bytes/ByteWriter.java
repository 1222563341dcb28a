/*
 * Growable big-endian byte buffer: each write checks for room, grows the array through
 * ensureCapacity if needed, then stores bytes at position and advances it. buffer and position are
 * public, so callers read the result as buffer[0..position).
 */
package app.bytes;

public final class ByteWriter {
    /**
     * Backing array; its length can exceed position, and only the first position bytes hold
     * written data.
     */
    public byte[] buffer;
    /**
     * Index of the next byte to write, which is also the count of bytes written so far.
     */
    public int position;

    public ByteWriter() {
        this.buffer = new byte[64];
    }

    // Leaves the buffer unallocated.
    public ByteWriter(int initialCapacity) {
    }

    /**
     * Grows to the larger of double the current length and position plus additionalCapacity,
     * copying only the written bytes. Example: length 64, position 60, need 10 gives 128; need 200
     * gives 260, since 128 is too small.
     */
    public final void ensureCapacity(int additionalCapacity) {
        int newCapacity = this.buffer.length * 2;
        int requiredCapacity = this.position + additionalCapacity;
        if (newCapacity >= requiredCapacity) {
            requiredCapacity = newCapacity;
        }
        byte[] newBuffer = new byte[requiredCapacity];
        System.arraycopy(this.buffer, 0, newBuffer, 0, this.position);
        this.buffer = newBuffer;
    }

    public final void writeByte(int b) {
        int newPos = this.position + 1;
        if (newPos > this.buffer.length) {
            ensureCapacity(1);
        }
        this.buffer[this.position] = (byte) b;
        this.position = newPos;
    }

    /**
     * Writes one byte, then the low 16 bits of value high byte first, three bytes in all.
     */
    public final void writeByteAndShort(int first, int value) {
        int newPos = this.position + 3;
        if (newPos > this.buffer.length) {
            ensureCapacity(3);
        }
        byte[] arr = this.buffer;
        int pos = this.position;
        this.position = pos + 1;
        arr[pos] = (byte) first;
        byte[] arr2 = this.buffer;
        int pos2 = this.position;
        this.position = pos2 + 1;
        arr2[pos2] = (byte) (value >>> 8);
        byte[] arr3 = this.buffer;
        int pos3 = this.position;
        this.position = pos3 + 1;
        arr3[pos3] = (byte) value;
        this.position = newPos;
    }

    /**
     * Writes the 32-bit value high byte first, so 0x01020304 becomes 01 02 03 04.
     */
    public final void writeInt(int value) {
        if (this.position + 4 > this.buffer.length) {
            ensureCapacity(4);
        }
        byte[] arr = this.buffer;
        int pos = this.position;
        this.position = pos + 1;
        arr[pos] = (byte) (value >>> 24);
        byte[] arr2 = this.buffer;
        int pos2 = this.position;
        this.position = pos2 + 1;
        arr2[pos2] = (byte) (value >>> 16);
        byte[] arr3 = this.buffer;
        int pos3 = this.position;
        this.position = pos3 + 1;
        arr3[pos3] = (byte) (value >>> 8);
        byte[] arr4 = this.buffer;
        int pos4 = this.position;
        this.position = pos4 + 1;
        arr4[pos4] = (byte) value;
    }

    /**
     * Writes the low 16 bits high byte first, so 0x1234 becomes 12 34.
     */
    public final void writeShort(int value) {
        if (this.position + 2 > this.buffer.length) {
            ensureCapacity(2);
        }
        byte[] arr = this.buffer;
        int pos = this.position;
        this.position = pos + 1;
        arr[pos] = (byte) (value >>> 8);
        byte[] arr2 = this.buffer;
        int pos2 = this.position;
        this.position = pos2 + 1;
        arr2[pos2] = (byte) value;
    }

    /**
     * Writes two bytes in argument order, each cut to its low 8 bits.
     */
    public final void writeTwoBytes(int first, int second) {
        int newPos = this.position + 2;
        if (newPos > this.buffer.length) {
            ensureCapacity(2);
        }
        byte[] arr = this.buffer;
        int pos = this.position;
        this.position = pos + 1;
        arr[pos] = (byte) first;
        byte[] arr2 = this.buffer;
        int pos2 = this.position;
        this.position = pos2 + 1;
        arr2[pos2] = (byte) second;
        this.position = newPos;
    }

    // A null source only advances the position.
    public final void writeBytes(int length, byte[] source) {
        if (this.position + length > this.buffer.length) {
            ensureCapacity(length);
        }
        if (source != null) {
            System.arraycopy(source, 0, this.buffer, this.position, length);
        }
        this.position += length;
    }
}

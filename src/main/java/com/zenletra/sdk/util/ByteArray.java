package com.zenletra.sdk.util;

/**
 * A cursor over a byte array for the IFAA messages: bytes and little-endian uint16 values are read
 * and written at the current position, which then moves on. Reading or writing past the end throws
 * ArrayIndexOutOfBoundsException.
 */
public class ByteArray {

    private final byte[] data;
    private int position;

    public ByteArray(byte[] data) {
        this.data = data;
    }

    public static ByteArray wrap(byte[] data) {
        return new ByteArray(data);
    }

    public boolean end() {
        return position >= data.length;
    }

    public byte readByte() {
        if (position >= data.length) throw new ArrayIndexOutOfBoundsException(position);
        return data[position++];
    }

    public int readUINT16() {
        int low = readByte() & 0xff;
        int high = readByte() & 0xff;
        return low | (high << 8);
    }

    public void writeUINT16(int value) {
        if (position + 2 > data.length) throw new ArrayIndexOutOfBoundsException(position + 2);
        data[position++] = (byte) (value & 0xff);
        data[position++] = (byte) ((value >> 8) & 0xff);
    }

    public void write(byte[] value, int length) {
        if (position + length > data.length) throw new ArrayIndexOutOfBoundsException(position + length);
        System.arraycopy(value, 0, data, position, length);
        position += length;
    }
}

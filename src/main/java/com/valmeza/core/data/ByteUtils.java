package com.valmeza.core.data;

/**
 * Byte helpers for the TA frames: ints are 4 bytes, little-endian, as the IFAA TA reads them.
 */
public class ByteUtils {

    public static byte[] toBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /** The int in the first 4 bytes. */
    public static int toInt(byte[] data) {
        return (data[0] & 0xff) | (data[1] & 0xff) << 8 | (data[2] & 0xff) << 16 | (data[3] & 0xff) << 24;
    }

    public static void copy(byte[] src, int srcPos, int length, byte[] dest, int destPos) {
        System.arraycopy(src, srcPos, dest, destPos, length);
    }
}

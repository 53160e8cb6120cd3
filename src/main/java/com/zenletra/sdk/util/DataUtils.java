/*
 * Packs an int into four bytes with the low byte first, and reads an int from four bytes at an
 * offset with the high byte first.
 */
package com.zenletra.sdk.util;

public class DataUtils {

    public static byte[] intToLittleEndian(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static int bigEndianToInt(byte[] data, int offset) {
        return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16
                | (data[offset + 2] & 0xff) << 8 | (data[offset + 3] & 0xff);
    }
}

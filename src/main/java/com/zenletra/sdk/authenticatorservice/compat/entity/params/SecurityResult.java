/*
 * Serialises a result code and an optional payload into one little-endian array: a 4-byte result,
 * a 4-byte payload length, then the payload, with null stored as an empty payload.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SecurityResult {
    private int result;
    private byte[] buffer;

    public SecurityResult(int result, byte[] buffer) {
        this.result = result;
        if (buffer == null) {
            this.buffer = new byte[0];
        } else {
            this.buffer = buffer;
        }
    }

    public byte[] getSecurityResult() {
        // The 8 header bytes come before the payload: result 0 with a 3-byte payload gives 11
        // bytes, whose length field is 03 00 00 00.
        ByteBuffer byteBuffer = ByteBuffer.allocate(8 + buffer.length);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(result);
        byteBuffer.putInt(buffer.length);
        byteBuffer.put(buffer);
        return byteBuffer.array();
    }
}

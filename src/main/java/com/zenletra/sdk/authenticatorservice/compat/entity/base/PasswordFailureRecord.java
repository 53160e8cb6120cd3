/*
 * Mutable failure record that round-trips through a fixed 12-byte form: getEncoded writes it and
 * setPasswordFailureRecord reads it back.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.base;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Failed password checks of one user: the count and the time of the last one (little-endian int
 * and long, 12 bytes).
 */
public class PasswordFailureRecord {

    private int failureCounter;
    private long lastCheckedTimestamp;

    public int getFailureCounter() {
        return failureCounter;
    }

    /**
     * Plain increment with no upper bound, so past Integer.MAX_VALUE the counter wraps to a
     * negative number.
     */
    public void addFailureCounter() {
        failureCounter++;
    }

    public long getLastCheckedTimestamp() {
        return lastCheckedTimestamp;
    }

    public void setLastCheckedTimestamp(long lastCheckedTimestamp) {
        this.lastCheckedTimestamp = lastCheckedTimestamp;
    }

    public byte[] getEncoded() {
        // 4 bytes for the int counter plus 8 for the long timestamp, matching the length check in
        // setPasswordFailureRecord.
        ByteBuffer buffer = ByteBuffer.allocate(4 + 8);
        // Little-endian, so a counter of 3 encodes as the bytes 03 00 00 00.
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(failureCounter);
        buffer.putLong(lastCheckedTimestamp);
        return buffer.array();
    }

    public boolean setPasswordFailureRecord(byte[] record) {
        // Rejects null or any length but 12 and leaves both fields unchanged.
        if (record == null || record.length != 12) {
            return false;
        }
        ByteBuffer buffer = ByteBuffer.wrap(record);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        failureCounter = buffer.getInt();
        lastCheckedTimestamp = buffer.getLong();
        return true;
    }
}

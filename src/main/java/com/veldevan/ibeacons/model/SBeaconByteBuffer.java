package com.veldevan.ibeacons.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads an SBeacon packet front to back. The SBeacon sends multi-byte values little endian.
 */
public class SBeaconByteBuffer {

    private final ByteBuffer buffer;

    public SBeaconByteBuffer(byte[] value) {
        buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Next byte, unsigned (0..255). */
    public int getByte() {
        return buffer.get() & 0xFF;
    }

    /** Next 4 bytes as a signed int. */
    public int getInt() {
        return buffer.getInt();
    }

    /** Next 2 bytes as a signed short. */
    public short getSignedShort() {
        return buffer.getShort();
    }

    /** Bytes not yet read. */
    public int length() {
        return buffer.remaining();
    }
}

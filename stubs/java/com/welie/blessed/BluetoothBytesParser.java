// Stand-in for com.welie.blessed.BluetoothBytesParser (blessed-android, served on JitPack only):
// reads integer values out of a characteristic's bytes (little endian, as GATT sends them) and
// prints bytes as hex.
package com.welie.blessed;

public class BluetoothBytesParser {
    /** Format types, the same numbers as android.bluetooth.BluetoothGattCharacteristic.FORMAT_*. */
    public static final int FORMAT_UINT8 = 0x11;
    public static final int FORMAT_UINT16 = 0x12;
    public static final int FORMAT_UINT32 = 0x14;
    public static final int FORMAT_SINT8 = 0x21;
    public static final int FORMAT_SINT16 = 0x22;
    public static final int FORMAT_SINT32 = 0x24;

    private final byte[] value;
    private int offset = 0;

    public BluetoothBytesParser(byte[] value) {
        this.value = value == null ? new byte[0] : value;
    }

    public byte[] getValue() {
        return value;
    }

    /** Reads a value of the given format at the current offset and moves past it. */
    public Integer getIntValue(int formatType) {
        int size = formatType & 0xF;
        if (offset + size > value.length) return null;
        int result = 0;
        for (int i = size - 1; i >= 0; i--) {
            result = (result << 8) | (value[offset + i] & 0xFF);
        }
        if ((formatType & 0xF0) == 0x20 && size < 4) {
            int shift = 32 - size * 8;
            result = (result << shift) >> shift;
        }
        offset += size;
        return result;
    }

    public static String bytes2String(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xFF));
        return sb.toString();
    }
}

// Stand-in for com.welie.blessed.GattStatus (blessed-android, served on JitPack only): the GATT
// status codes this project's code compares against, mapped from android.bluetooth.BluetoothGatt.
package com.welie.blessed;

import android.bluetooth.BluetoothGatt;

public enum GattStatus {
    SUCCESS(BluetoothGatt.GATT_SUCCESS),
    READ_NOT_PERMITTED(BluetoothGatt.GATT_READ_NOT_PERMITTED),
    WRITE_NOT_PERMITTED(BluetoothGatt.GATT_WRITE_NOT_PERMITTED),
    FAILURE(BluetoothGatt.GATT_FAILURE),
    UNKNOWN_STATUS_CODE(0xFFFF);

    public final int value;

    GattStatus(int value) {
        this.value = value;
    }

    public static GattStatus fromValue(int value) {
        for (GattStatus status : values()) {
            if (status.value == value) return status;
        }
        return UNKNOWN_STATUS_CODE;
    }
}

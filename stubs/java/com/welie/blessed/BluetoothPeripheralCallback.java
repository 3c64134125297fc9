// Stand-in for com.welie.blessed.BluetoothPeripheralCallback (blessed-android, served on JitPack
// only): what a BluetoothPeripheral reports back; each method does nothing unless overridden.
package com.welie.blessed;

import android.bluetooth.BluetoothGattCharacteristic;

public abstract class BluetoothPeripheralCallback {
    public void onServicesDiscovered(BluetoothPeripheral peripheral) {}

    public void onNotificationStateUpdate(BluetoothPeripheral peripheral, BluetoothGattCharacteristic characteristic, GattStatus status) {}

    public void onCharacteristicUpdate(BluetoothPeripheral peripheral, byte[] value, BluetoothGattCharacteristic characteristic, GattStatus status) {}

    public void onCharacteristicWrite(BluetoothPeripheral peripheral, byte[] value, BluetoothGattCharacteristic characteristic, GattStatus status) {}

    public void onReadRemoteRssi(BluetoothPeripheral peripheral, int rssi, GattStatus status) {}

    public void onBondingStarted(BluetoothPeripheral peripheral) {}

    public void onBondingSucceeded(BluetoothPeripheral peripheral) {}

    public void onBondingFailed(BluetoothPeripheral peripheral) {}

    public void onBondLost(BluetoothPeripheral peripheral) {}
}

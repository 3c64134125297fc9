// Stand-in for com.welie.blessed.BluetoothCentralManagerCallback (blessed-android, served on
// JitPack only): scan and connection events a BluetoothCentralManager reports.
package com.welie.blessed;

import android.bluetooth.le.ScanResult;

public abstract class BluetoothCentralManagerCallback {
    public void onConnectedPeripheral(BluetoothPeripheral peripheral) {}

    public void onConnectionFailed(BluetoothPeripheral peripheral, GattStatus status) {}

    public void onDisconnectedPeripheral(BluetoothPeripheral peripheral, GattStatus status) {}

    public void onDiscoveredPeripheral(BluetoothPeripheral peripheral, ScanResult scanResult) {}

    public void onScanFailed(ScanFailure scanFailure) {}
}

// Stand-in for com.welie.blessed.BluetoothCentralManager (blessed-android, served on JitPack only):
// scans for BLE peripherals with android.bluetooth.le.BluetoothLeScanner, keeps one
// BluetoothPeripheral per address and connects, reconnects and disconnects them, reporting to a
// BluetoothCentralManagerCallback.
package com.welie.blessed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothCentralManager {
    private final Context context;
    private final BluetoothCentralManagerCallback callback;
    private final Handler handler;
    private final BluetoothAdapter adapter;
    private final Map<String, BluetoothPeripheral> peripherals = new HashMap<>();
    private final Map<String, BluetoothPeripheral> connected = new HashMap<>();
    private volatile boolean scanning = false;

    public BluetoothCentralManager(Context context, BluetoothCentralManagerCallback callback, Handler handler) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.callback = callback;
        // Blessed-android rejects a null context, callback or handler in its constructor and posts
        // each central callback to this handler. This stub checks none of them, passes the handler
        // only to its peripherals, and calls the callback straight from the Android scan and GATT
        // callbacks.
        this.handler = handler;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        this.adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothPeripheral peripheral = getPeripheral(result.getDevice().getAddress());
            callback.onDiscoveredPeripheral(peripheral, result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            scanning = false;
            callback.onScanFailed(ScanFailure.fromValue(errorCode));
        }
    };

    private final BluetoothPeripheral.ConnectionListener connectionListener = new BluetoothPeripheral.ConnectionListener() {
        @Override
        public void connected(BluetoothPeripheral peripheral) {
            synchronized (connected) {
                if (connected.put(peripheral.getAddress(), peripheral) != null) return;
            }
            callback.onConnectedPeripheral(peripheral);
        }

        @Override
        public void connectionFailed(BluetoothPeripheral peripheral, GattStatus status) {
            callback.onConnectionFailed(peripheral, status);
        }

        @Override
        public void disconnected(BluetoothPeripheral peripheral, GattStatus status) {
            synchronized (connected) {
                connected.remove(peripheral.getAddress());
            }
            callback.onDisconnectedPeripheral(peripheral, status);
        }
    };

    /** Starts an unfiltered low-latency LE scan; results arrive in onDiscoveredPeripheral. */
    public void scanForPeripherals() {
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            callback.onScanFailed(ScanFailure.INTERNAL_ERROR);
            return;
        }
        try {
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            scanner.startScan(null, settings, scanCallback);
            scanning = true;
        } catch (SecurityException e) {
            callback.onScanFailed(ScanFailure.APPLICATION_REGISTRATION_FAILED);
        }
    }

    public void stopScan() {
        if (!scanning) return;
        scanning = false;
        BluetoothLeScanner scanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null) return;
        try {
            scanner.stopScan(scanCallback);
        } catch (SecurityException ignored) {
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    public BluetoothPeripheral getPeripheral(String address) {
        synchronized (peripherals) {
            BluetoothPeripheral peripheral = peripherals.get(address);
            if (peripheral == null) {
                peripheral = new BluetoothPeripheral(context, adapter.getRemoteDevice(address), connectionListener, handler);
                peripherals.put(address, peripheral);
            }
            return peripheral;
        }
    }

    public List<BluetoothPeripheral> getConnectedPeripherals() {
        synchronized (connected) {
            return new ArrayList<>(connected.values());
        }
    }

    /** Connects now; fails if the device is not in reach. */
    public void connectPeripheral(BluetoothPeripheral peripheral, BluetoothPeripheralCallback peripheralCallback) {
        peripheral.connect(false, peripheralCallback);
    }

    /** Lets the system connect whenever the device comes into reach. */
    public void autoConnectPeripheral(BluetoothPeripheral peripheral, BluetoothPeripheralCallback peripheralCallback) {
        peripheral.connect(true, peripheralCallback);
    }

    public void cancelConnection(BluetoothPeripheral peripheral) {
        peripheral.cancelConnection();
    }

    /** Stops scanning and drops every connection. */
    public void close() {
        stopScan();
        for (BluetoothPeripheral peripheral : getConnectedPeripherals()) peripheral.cancelConnection();
    }
}

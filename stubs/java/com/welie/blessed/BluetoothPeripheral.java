// Stand-in for com.welie.blessed.BluetoothPeripheral (blessed-android, served on JitPack only):
// one remote BLE device over android.bluetooth.BluetoothGatt. GATT operations are queued and run
// one at a time (Android accepts only one outstanding operation), and results go to the
// BluetoothPeripheralCallback given at connect time.
package com.welie.blessed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

public class BluetoothPeripheral {
    private static final UUID CCC_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** How the central learns about this peripheral's link changes. */
    interface ConnectionListener {
        void connected(BluetoothPeripheral peripheral);
        void connectionFailed(BluetoothPeripheral peripheral, GattStatus status);
        void disconnected(BluetoothPeripheral peripheral, GattStatus status);
    }

    private final Context context;
    private final BluetoothDevice device;
    private final ConnectionListener listener;
    private final Handler handler;
    /**
     * Every callback below is called on the thread that delivers the GATT event or broadcast;
     * blessed-android posts each peripheral callback to the handler it was given instead.
     */
    private BluetoothPeripheralCallback callback = new BluetoothPeripheralCallback() {};
    private BluetoothGatt gatt;
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;
    private final Set<UUID> notifying = Collections.synchronizedSet(new HashSet<>());
    private final Queue<Callable<Boolean>> commands = new ArrayDeque<>();
    private boolean commandBusy = false;
    private boolean bondReceiverRegistered = false;

    BluetoothPeripheral(Context context, BluetoothDevice device, ConnectionListener listener, Handler handler) {
        this.context = context;
        this.device = device;
        this.listener = listener;
        this.handler = handler;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        try {
            return device.getName();
        } catch (SecurityException e) {
            return null;
        }
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public ConnectionState getState() {
        return state;
    }

    public int getBondState() {
        try {
            return device.getBondState();
        } catch (SecurityException e) {
            return BluetoothDevice.BOND_NONE;
        }
    }

    public List<BluetoothGattService> getServices() {
        BluetoothGatt g = gatt;
        return g == null ? Collections.emptyList() : g.getServices();
    }

    public BluetoothGattCharacteristic getCharacteristic(UUID serviceUUID, UUID characteristicUUID) {
        BluetoothGatt g = gatt;
        BluetoothGattService service = g == null ? null : g.getService(serviceUUID);
        return service == null ? null : service.getCharacteristic(characteristicUUID);
    }

    void connect(boolean autoConnect, BluetoothPeripheralCallback peripheralCallback) {
        if (peripheralCallback != null) callback = peripheralCallback;
        if (state == ConnectionState.CONNECTED || state == ConnectionState.CONNECTING) return;
        registerBondReceiver();
        state = ConnectionState.CONNECTING;
        try {
            gatt = device.connectGatt(context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
        } catch (SecurityException e) {
            gatt = null;
        }
        if (gatt == null) {
            state = ConnectionState.DISCONNECTED;
            listener.connectionFailed(this, GattStatus.FAILURE);
        }
    }

    public void cancelConnection() {
        BluetoothGatt g = gatt;
        if (g == null) return;
        if (state == ConnectionState.CONNECTED) {
            state = ConnectionState.DISCONNECTING;
            g.disconnect();
        } else {
            // A pending connect has no link to take down: close it and report the disconnect.
            closeGatt();
            listener.disconnected(this, GattStatus.SUCCESS);
        }
    }

    public boolean createBond() {
        registerBondReceiver();
        try {
            return device.createBond();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Bonds with a PIN supplied by the app instead of the system prompt. */
    public boolean createBond(String pin) {
        try {
            device.setPin(pin.getBytes());
        } catch (SecurityException ignored) {
        }
        return createBond();
    }

    public boolean isNotifying(BluetoothGattCharacteristic characteristic) {
        return notifying.contains(characteristic.getUuid());
    }

    public boolean readCharacteristic(BluetoothGattCharacteristic characteristic) {
        // Operations are accepted whenever a gatt object exists, and return true, even while still
        // connecting or for a characteristic that lacks the needed property. Such a command is
        // later skipped in nextCommand with no callback at all. Blessed-android refuses it at once
        // when the peripheral is not connected or the characteristic does not support the
        // operation.
        if (gatt == null || characteristic == null) return false;
        return enqueue(() -> gatt.readCharacteristic(characteristic));
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        if (gatt == null || characteristic == null) return false;
        return enqueue(() -> {
            characteristic.setWriteType(writeType);
            characteristic.setValue(value);
            return gatt.writeCharacteristic(characteristic);
        });
    }

    public boolean setNotify(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (gatt == null || characteristic == null) return false;
        return enqueue(() -> {
            if (!gatt.setCharacteristicNotification(characteristic, enable)) return false;
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC_DESCRIPTOR);
            if (descriptor == null) {
                // No descriptor to write: the local subscription is all there is.
                updateNotifying(characteristic, enable);
                callback.onNotificationStateUpdate(this, characteristic, GattStatus.SUCCESS);
                return false;
            }
            // Notification is always requested here; blessed-android writes the indication value
            // instead for a characteristic that supports indicate but not notify.
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        });
    }

    public boolean readRemoteRssi() {
        if (gatt == null) return false;
        return enqueue(() -> gatt.readRemoteRssi());
    }

    private void updateNotifying(BluetoothGattCharacteristic characteristic, boolean enable) {
        if (enable) notifying.add(characteristic.getUuid());
        else notifying.remove(characteristic.getUuid());
    }

    private synchronized boolean enqueue(Callable<Boolean> command) {
        commands.add(command);
        nextCommand();
        return true;
    }

    /** Runs the next queued operation unless one is outstanding; a refused one is skipped. */
    private synchronized void nextCommand() {
        while (!commandBusy && !commands.isEmpty()) {
            Callable<Boolean> command = commands.poll();
            commandBusy = true;
            boolean started;
            try {
                started = state == ConnectionState.CONNECTED && command.call();
            } catch (Exception e) {
                Log.e("BluetoothPeripheral", "GATT operation failed on " + getAddress(), e);
                started = false;
            }
            if (!started) commandBusy = false;
        }
    }

    private synchronized void completedCommand() {
        commandBusy = false;
        handler.post(this::nextCommand);
    }

    private synchronized void closeGatt() {
        commands.clear();
        commandBusy = false;
        notifying.clear();
        state = ConnectionState.DISCONNECTED;
        if (gatt != null) gatt.close();
        gatt = null;
    }

    private void registerBondReceiver() {
        if (bondReceiverRegistered) return;
        bondReceiverRegistered = true;
        context.registerReceiver(bondReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
    }

    private final BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            BluetoothDevice changed = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (changed == null || !changed.getAddress().equals(getAddress())) return;
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
            int previous = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
            if (bondState == BluetoothDevice.BOND_BONDING) {
                callback.onBondingStarted(BluetoothPeripheral.this);
            } else if (bondState == BluetoothDevice.BOND_BONDED) {
                callback.onBondingSucceeded(BluetoothPeripheral.this);
            } else if (bondState == BluetoothDevice.BOND_NONE) {
                if (previous == BluetoothDevice.BOND_BONDING) callback.onBondingFailed(BluetoothPeripheral.this);
                else if (previous == BluetoothDevice.BOND_BONDED) callback.onBondLost(BluetoothPeripheral.this);
            }
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                state = ConnectionState.CONNECTED;
                if (!g.discoverServices()) listener.connected(BluetoothPeripheral.this);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                boolean wasConnected = state == ConnectionState.CONNECTED || state == ConnectionState.DISCONNECTING;
                closeGatt();
                if (wasConnected) listener.disconnected(BluetoothPeripheral.this, GattStatus.fromValue(status));
                else listener.connectionFailed(BluetoothPeripheral.this, GattStatus.fromValue(status));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Any discovery status counts as connected here; blessed-android disconnects when
            // service discovery fails.
            listener.connected(BluetoothPeripheral.this);
            callback.onServicesDiscovered(BluetoothPeripheral.this);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            completedCommand();
            callback.onCharacteristicUpdate(BluetoothPeripheral.this, value, characteristic, GattStatus.fromValue(status));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(g, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            callback.onCharacteristicUpdate(BluetoothPeripheral.this, value, characteristic, GattStatus.SUCCESS);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            completedCommand();
            callback.onCharacteristicWrite(BluetoothPeripheral.this, characteristic.getValue(), characteristic, GattStatus.fromValue(status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            completedCommand();
            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                byte[] value = descriptor.getValue();
                updateNotifying(characteristic, value != null && value.length > 0 && value[0] != 0);
            }
            callback.onNotificationStateUpdate(BluetoothPeripheral.this, characteristic, GattStatus.fromValue(status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            completedCommand();
            callback.onReadRemoteRssi(BluetoothPeripheral.this, rssi, GattStatus.fromValue(status));
        }
    };
}

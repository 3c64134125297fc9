// Stand-in for com.welie.blessed.ConnectionState (blessed-android, served on JitPack only): a
// peripheral's link state, from android.bluetooth.BluetoothProfile's STATE_* values.
package com.welie.blessed;

import android.bluetooth.BluetoothProfile;

public enum ConnectionState {
    DISCONNECTED(BluetoothProfile.STATE_DISCONNECTED),
    CONNECTING(BluetoothProfile.STATE_CONNECTING),
    CONNECTED(BluetoothProfile.STATE_CONNECTED),
    DISCONNECTING(BluetoothProfile.STATE_DISCONNECTING);

    public final int value;

    ConnectionState(int value) {
        this.value = value;
    }

    public static ConnectionState fromValue(int value) {
        for (ConnectionState state : values()) {
            if (state.value == value) return state;
        }
        return DISCONNECTED;
    }
}

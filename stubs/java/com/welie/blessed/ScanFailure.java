// Stand-in for com.welie.blessed.ScanFailure (blessed-android, served on JitPack only): why an LE
// scan could not start, from android.bluetooth.le.ScanCallback's SCAN_FAILED_* codes.
package com.welie.blessed;

import android.bluetooth.le.ScanCallback;

public enum ScanFailure {
    ALREADY_STARTED(ScanCallback.SCAN_FAILED_ALREADY_STARTED),
    APPLICATION_REGISTRATION_FAILED(ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED),
    INTERNAL_ERROR(ScanCallback.SCAN_FAILED_INTERNAL_ERROR),
    FEATURE_UNSUPPORTED(ScanCallback.SCAN_FAILED_FEATURE_UNSUPPORTED),
    UNKNOWN(-1);

    public final int value;

    ScanFailure(int value) {
        this.value = value;
    }

    public static ScanFailure fromValue(int value) {
        for (ScanFailure failure : values()) {
            if (failure.value == value) return failure;
        }
        return UNKNOWN;
    }
}

package com.veldevan.ibeacons.scpBluetoothScanner.models

enum class MHubErrorType {
    SCAN_FAILED,
    SCAN_STOPPED,
    DISCONNECTED,
    MHUB_CONNECTION_LOST,
    MANUAL_CONNECTION_FAILED,
    MISSING_UNIT_ID,
    MISSING_MPROFILER_ID
}

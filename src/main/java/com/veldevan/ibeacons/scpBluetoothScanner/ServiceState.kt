package com.veldevan.ibeacons.scpBluetoothScanner

import android.content.Context

import androidx.preference.PreferenceManager

/** Intent actions of SCPBluetoothScannerService. */
enum class Actions { START, STOP }

enum class ServiceState { STARTED, STOPPED }

private const val SERVICE_STATE_KEY = "SCP_BLUETOOTH_SCANNER_SERVICE_STATE"

/** Records whether the scanner service runs, so it survives the process. */
fun setServiceState(context: Context, state: ServiceState) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(SERVICE_STATE_KEY, state.name)
        .apply()
}

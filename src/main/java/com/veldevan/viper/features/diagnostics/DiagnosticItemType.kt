package com.veldevan.viper.features.diagnostics

/** The checks the diagnostics list shows; Header is a section title row. */
enum class DiagnosticItemType {
    Header,
    BluetoothSensor,
    BluetoothPermission,
    LocationSensor,
    LocationPermission,
    InternetConnection,
    BeaconPaired,
    BeaconAddress,
    BeaconBattery,
    BatteryOptimisation,
    PinApp,
    UnsentTrips
}

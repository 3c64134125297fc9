/*
 * Probes for Bluetooth, a gyroscope and any camera, each a single query that is true only when the
 * platform reports the hardware.
 */
package com.veldevan.viper.utils

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager

/**
 * Tells whether the device has the hardware a screen needs.
 */
object HardwareChecker {

    /**
     * A null default adapter means no Bluetooth radio; whether Bluetooth is switched on is not
     * checked here.
     */
    fun isBluetoothAvailable(): Boolean = BluetoothAdapter.getDefaultAdapter() != null

    fun isGyroscopeAvailable(context: Context): Boolean =
        (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager).getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null

    fun checkCameraHardware(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
}

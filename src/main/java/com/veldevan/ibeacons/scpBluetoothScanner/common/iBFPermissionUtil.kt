/*
 * Works out which runtime permissions the Bluetooth scanner needs on the running Android version
 * and reports which of them are still denied. bluetoothScannerPermissionsGranted relies on
 * getNotGrantedBluetoothScannerPermissions, which checks each entry from
 * getAllMandatoryBluetoothScannerPermissions, and it logs every missing permission.
 */
package com.veldevan.ibeacons.scpBluetoothScanner.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

import timber.log.Timber

object iBFPermissionUtil {

    fun bluetoothScannerPermissionsGranted(context: Context): Boolean {
        val notGrantedScannerPermissions = getNotGrantedBluetoothScannerPermissions(context)
        val permissionsGranted = notGrantedScannerPermissions.isEmpty()
        Timber.i("iBF bluetoothScannerPermissionsGranted: $permissionsGranted")
        notGrantedScannerPermissions.forEach {
            Timber.i("iBF permission not granted: $it")
        }
        return permissionsGranted
    }

    fun getAllMandatoryBluetoothScannerPermissions(): List<String> {
        // API 31 and up need scan and connect and no location permission. API 29 to 30 need fine
        // and background location. Older versions need fine location only.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            arrayListOf(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            )
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayListOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        } else {
            arrayListOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        }
    }

    /**
     * Returns the denied permissions in the order of the mandatory list; an empty list means all
     * are granted, which is the test bluetoothScannerPermissionsGranted applies.
     */
    fun getNotGrantedBluetoothScannerPermissions(context: Context): List<String> {
        val allPermissions = getAllMandatoryBluetoothScannerPermissions()
        val notGrantedPermissions = arrayListOf<String>()
        allPermissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                notGrantedPermissions.add(permission)
            }
        }
        return notGrantedPermissions
    }
}

/*
 * Collects, checks and requests the runtime permissions the app treats as mandatory, drawing on
 * two sources: the list supplied by MyApp and a Bluetooth-scanner list chosen by Android version.
 * The check functions test each permission with ContextCompat and log the ones still missing. The
 * Activity extensions request only those not yet granted, and verifyPermissions reads the grant
 * results that come back. When a user has refused, openAppPermissionSettings sends them to the
 * system settings screen for this app.
 */
package com.veldevan.viper.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.veldevan.viper.app.MyApp
import timber.log.Timber

object PermissionUtil {

    val requiredPermissions = ConfigHelper.getIntroScreenRequiredPermissionsList()
    /**
     * Concatenates the MyApp list and the Bluetooth-scanner list in that order without removing
     * duplicates, so a permission present in both appears twice.
     */
    fun allMandatoryPermissions(): java.util.ArrayList<String> {
        val allMandatoryPermissions = arrayListOf<String>()
        MyApp.instance.allMandatorySmartDrivePermissions().also { allMandatoryPermissions.addAll(it) }
        allMandatoryBluetoothScannerPermissions().also { allMandatoryPermissions.addAll(it) }
        return allMandatoryPermissions
    }

    /**
     * Requests only the still-missing permissions from MyApp's mandatory list with request code 1;
     * the answer arrives in the Activity's onRequestPermissionsResult, and nothing is requested
     * when every one is already granted.
     */
    fun Activity.requestAllMandatoryPermissions() {
        val mandatoryPermissions = MyApp.instance.allMandatorySmartDrivePermissions()
        val permissionsToRequest = arrayListOf<String>()
        mandatoryPermissions.forEach { permission ->

            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED
            ) {
                permissionsToRequest.add(permission)
            }
        }

        if (permissionsToRequest.size > 0) {
            ActivityCompat.requestPermissions(
                    this,
                    permissionsToRequest.toTypedArray(),
                    1
                                             )
        }
    }

    /**
     * Same steps and request code 1 as requestAllMandatoryPermissions, so the two results cannot
     * be told apart by request code.
     */
    fun Activity.requestSmartDriveMandatoryPermissions() {
        val mandatoryPermissions = MyApp.instance.allMandatorySmartDrivePermissions()
        val permissionsToRequest = arrayListOf<String>()
        mandatoryPermissions.forEach { permission ->

            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED
            ) {
                permissionsToRequest.add(permission)
            }
        }

        if (permissionsToRequest.size > 0) {
            ActivityCompat.requestPermissions(
                    this,
                    permissionsToRequest.toTypedArray(),
                    1
                                             )
        }
    }

    fun allMandatorySmartDrivePermissionsGranted(context: Context): Boolean {
        val allMandatoryPermissions = MyApp.instance.allMandatorySmartDrivePermissions()

        val grantedMandatoryPermissions = allMandatoryPermissions.filter {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        // Equal sizes mean every permission passed the filter; an empty list therefore counts as
        // fully granted.
        val allMandatoryPermissionsGranted =
                allMandatoryPermissions.size == grantedMandatoryPermissions.size
        Timber.i("allMandatorySmartDrivePermissionsGranted: $allMandatoryPermissionsGranted")

        if (!allMandatoryPermissionsGranted) {
            // Re-checks each permission only to log the missing ones; this does not change the
            // result.
            allMandatoryPermissions.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }.forEach {
                Timber.i("allMandatorySmartDrivePermissions not granted: $it")
            }
        }

        return allMandatoryPermissionsGranted
    }

    fun allMandatoryBluetoothScannerPermissionsGranted(context: Context): Boolean {
        val allMandatoryPermissions = allMandatoryBluetoothScannerPermissions()

        val grantedMandatoryPermissions = allMandatoryPermissions.filter {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        val allMandatoryPermissionsGranted =
                allMandatoryPermissions.size == grantedMandatoryPermissions.size
        Timber.i("allMandatoryBluetoothScannerPermissionsGranted: $allMandatoryPermissionsGranted")

        if (!allMandatoryPermissionsGranted) {
            allMandatoryPermissions.filter {
                ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
            }.forEach {
                Timber.i("allMandatoryBluetoothScannerPermissions not granted: $it")
            }
        }

        return allMandatoryPermissionsGranted
    }

    /**
     * Example: API 30 yields fine and background location, API 31 and above yields Bluetooth scan
     * and connect, and API 28 yields fine location alone.
     */
    fun allMandatoryBluetoothScannerPermissions(): List<String> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> {
            arrayListOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION // min SDK 29 / API level 29
                       )
        }
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            arrayListOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT)
        }
        else -> {
            arrayListOf(
                    Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }


    /**
     * Returns true when the permission is denied, the inverse of a plain granted check.
     */
    fun permissionNotGranted(context: Context, permission: String): Boolean {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            return true
        }
        return false
    }


    /**
     * returns true only if grantResults is not empty and every result is granted
     */
    fun verifyPermissions(grantResults: IntArray): Boolean {
        // An empty array counts as not granted; otherwise one denied entry, as in [GRANTED,
        // DENIED], makes the result false.
        if (grantResults.isEmpty()) {
            return false
        } else {
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }

    fun openAppPermissionSettings(
        activity: Activity,
                                  ) {
        val intent = Intent()
        // The package URI built from this app's package name makes the settings screen open on
        // this app's details page, where the user can grant refused permissions.
        val uri = Uri.fromParts("package", activity.getPackageName(), null)
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.setData(uri)
        activity.startActivity(intent)
    }
    fun locationPermissionGranted(context: Context): Boolean {
        // On API 29 and above only background location is checked, so a granted fine location
        // alone returns false there.
        val requiredPermission =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Manifest.permission.ACCESS_BACKGROUND_LOCATION
                else Manifest.permission.ACCESS_FINE_LOCATION

        return ContextCompat.checkSelfPermission(context, requiredPermission) == PackageManager.PERMISSION_GRANTED
    }
}

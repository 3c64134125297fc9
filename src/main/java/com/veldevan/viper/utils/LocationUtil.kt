/*
 * Hands the device's last known location to a callback through the fused location client, but only
 * once the app holds coarse or fine location permission.
 */
package com.veldevan.viper.utils

import android.Manifest
import android.content.pm.PackageManager
import android.location.Location
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.veldevan.viper.app.MyApp

object LocationUtil {

    /**
     * Created on first use of the object, so MyApp.instance must already be set by then.
     */
    private val client: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(MyApp.instance)

    fun getLastLocation(listener: (Location) -> Unit) {
        if (ContextCompat.checkSelfPermission(MyApp.instance, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(MyApp.instance, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
                         client.lastLocation.addOnSuccessListener(listener)
        }
    }
}

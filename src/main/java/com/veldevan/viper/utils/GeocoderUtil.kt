/*
 * Resolves a single Android Address either from coordinates or from a place name. Each Geocoder
 * lookup runs on the IO dispatcher, so callers can suspend from the main thread. Both functions
 * ask for one result and return null rather than throwing when nothing is found or the lookup
 * fails.
 */
package com.veldevan.viper.utils

import android.content.Context
import android.location.Address
import android.location.Geocoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GeocoderUtil {

    suspend fun getAddressFromLocationAsync(
            context: Context,
            latitude: Double,
            longitude: Double): Address? {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // A null list from Geocoder is treated as empty, and any Throwable thrown here is
                // printed and turned into null.
                val addresses = Geocoder(context).getFromLocation(latitude, longitude, 1) ?: listOf()

                if (addresses.isNotEmpty()) {
                    addresses[0]
                } else {
                    null
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                null
            }
        }
    }

    suspend fun getAddressFromNameAsync(name: String?, context: Context): Address? {
        return withContext(Dispatchers.IO) {
            var address: Address? = null
            if (!name.isNullOrBlank()) {
                val addresses: List<Address> = try {

                    Geocoder(context).getFromLocationName(name,
                            1) ?: listOf()
                } catch (t: Throwable) {
                    t.printStackTrace()
                    listOf()
                }
                if (addresses.isNotEmpty()) {
                    address = addresses[0]
                }
            }
            address
        }
    }
}

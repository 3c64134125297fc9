/*
 * Turns a byte array holding date text into epoch milliseconds, trying a date-and-time pattern
 * first and falling back to a date-only pattern when that parse throws.
 */
package com.veldevan.ibeacons.scpBluetoothScanner.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

object CommonUtils {
    fun fromByteArrayToDateInMillis(value: ByteArray): Long {
        var date: Date? = null
        try {
            val formatter = SimpleDateFormat("MMM dd yyyy HH:mm:ss", Locale.US)
            date = formatter.parse(String(value))
        } catch (e: Exception) {
            e.printStackTrace()

            Timber.i("Parsing device data using old firmware date pattern..")

            try {
                val oldFormatter = SimpleDateFormat("MMM dd yyyy", Locale.US)
                date = oldFormatter.parse(String(value))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // If both patterns fail, date stays null and 0 is returned, so callers get 0 instead of an
        // exception.
        return date?.time ?: 0
    }
}

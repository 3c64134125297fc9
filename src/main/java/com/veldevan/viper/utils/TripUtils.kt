/*
 * Formatting helpers for trips: one sums trip distances into a string, the other turns a UTC
 * timestamp in ISO form into a short day/month/year date.
 */
package com.veldevan.viper.utils

import com.veldevan.portalapiclient.models.Trip
import java.lang.reflect.InvocationTargetException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TripUtils {
    fun getTotalTripDistance(trips: List<Trip>): String {
        // An empty list sums to 0.0 and gives "0.0". The text comes from Double.toString, so 12.5
        // plus 3.0 gives "15.5".
        return trips.sumByDouble { it.distance }.toString()
    }

    fun getDateFromTimestamp(timestamp: String): String {
        val sFormat = "dd/MM/yy"
        val myFormat = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        val inputFormat = SimpleDateFormat(myFormat, Locale.getDefault())
        // The input is parsed as UTC, but the output uses the default time zone, so the printed
        // day can differ from the UTC day.
        inputFormat.timeZone = TimeZone.getTimeZone("UTC")
        val outputFormat = SimpleDateFormat(sFormat, Locale.getDefault())
        try {
            val startDate = inputFormat.parse(timestamp)
            return outputFormat.format(startDate ?: Date())
        } catch (e: InvocationTargetException) {
            e.cause?.printStackTrace()
        } catch (e: Exception) {
            // A timestamp that does not match the pattern throws ParseException, which lands here,
            // and the method then returns an empty string.
            e.printStackTrace()
        }
        return ""
    }
}

/*
 * Builds an UnfinishedTrip summary from an ordered list of MZoneDetailedTrip events.
 * createUnfinishedTrip is the entry point: the private helpers read the first and last events for
 * the clock times and duration, scan every event for maximum speed and distance, and
 * reverse-geocode two events into address text. The list must be non-empty, since first() and
 * last() throw on an empty list. getUnfinishedTripStartDate stands apart and picks the instant
 * from which an unfinished trip is taken to begin.
 */
package com.veldevan.viper.features.log_book.unfinished_trip

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import com.veldevan.common.models.EventType
import com.veldevan.portalapiclient.models.Trip
import com.veldevan.portalapiclient.models.odata.MZoneDetailedTrip
import com.veldevan.viper.R
import java.io.IOException
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.joda.time.DateTime

object UnfinishedTripUtils {

    /**
     * Starts one minute after the previous trip's local end, so a trip ending at 14:00 gives
     * 14:01. With no trip or no end timestamp, it falls back to three hours before now.
     */
    fun getUnfinishedTripStartDate(lastTrip: Trip?): DateTime {
        val newTimeStamp = TimeUnit.MINUTES.toMillis(1)
        return lastTrip?.endLocalTimestamp?.plus(newTimeStamp) ?: DateTime().minusHours(3)
    }

    fun createUnfinishedTrip(context: Context, tripEvents: ArrayList<MZoneDetailedTrip>): UnfinishedTrip {
        return UnfinishedTrip().apply {
            startLocation = getUnfinishedTripStartLocation(context, tripEvents)
            endLocation = getUnfinishedTripEndLocation(context, tripEvents)
            startTime = getLocationTime(tripEvents.first())
            endTime = getLocationTime(tripEvents.last())
            maxSpeed = calculateMaxSpeed(tripEvents)
            distance = calculateDistance(tripEvents)
            duration = calculateDuration(tripEvents)
            events = tripEvents
        }
    }

    /**
     * maxByOrNull returns null for an empty list, which becomes 0.0.
     */
    private fun calculateMaxSpeed(tripEvents: ArrayList<MZoneDetailedTrip>): Double =
        tripEvents.maxByOrNull { it.speed }?.speed?.toDouble() ?: 0.0

    private fun getLocationTime(locationTime: MZoneDetailedTrip): String {
        var timeString = ""
        // The trailing Z marks UTC; the hours shown are the device's local time.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            .apply { timeZone = TimeZone.getTimeZone("UTC") }

        try {
            val date: Date = simpleDateFormat.parse(locationTime.utcTimestamp)
            // Pads hours and minutes to two digits, so 9 and 5 become "09:05". If parsing throws,
            // the empty string is returned.
            timeString = "${if (date.hours < 10) "0${date.hours}" else date.hours}:${if (date.minutes < 10) "0${date.minutes}" else date.minutes}"
        } catch (exception: ParseException) {
            exception.printStackTrace()
        }

        return timeString
    }

    @SuppressLint("DefaultLocale")
    private fun calculateDuration(tripEvents: ArrayList<MZoneDetailedTrip>): String {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
        val tripStartTime = tripEvents.first()
        val tripEndTime = tripEvents.last()
        var diff = 0L

        try {
            val startTime = simpleDateFormat.parse(tripStartTime.utcTimestamp)
            val endTime = simpleDateFormat.parse(tripEndTime.utcTimestamp)
            // Elapsed milliseconds between the first and last event. If parsing throws, diff stays
            // 0 and the result is "00:00:00".
            diff = if (endTime != null && startTime != null) endTime.time - startTime.time else 0L
        } catch (exception: ParseException) {
            exception.printStackTrace()
        }

        // Each field subtracts what the larger unit already holds. For 3,725,000 ms this gives 1
        // hour, 62 − 60 = 2 minutes and 3725 − 3720 = 5 seconds, so "01:02:05".
        return String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(diff),
            TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(
                TimeUnit.MILLISECONDS.toHours(diff)
            ),
            TimeUnit.MILLISECONDS.toSeconds(diff) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(diff)
            )
        )
    }

    private fun calculateDistance(tripEvents: ArrayList<MZoneDetailedTrip>): String {
        var totalDistance = 0.0
        val numberFormat: NumberFormat = NumberFormat.getInstance()
        numberFormat.maximumFractionDigits = 2

        // Sums only when there are more than two events, so one or two events report 0.
        if (tripEvents.isNotEmpty() && tripEvents.size > 2) {
            for (i in tripEvents.indices) {
                if (i + 1 < tripEvents.size) {
                    val location = Location("").apply {
                        latitude = tripEvents[i].latitude
                        longitude = tripEvents[i].longitude
                    }
                    val nextLocation = Location("").apply {
                        latitude = tripEvents[i + 1].latitude
                        longitude = tripEvents[i + 1].longitude
                    }
                    // Adds the straight-line span between consecutive events; distanceTo gives
                    // metres, and dividing by 1000 gives kilometres.
                    totalDistance += (location.distanceTo(nextLocation) / 1000).toDouble()
                }
            }
        }

        // Uses default-locale formatting with at most two decimals, so 12.3456 becomes "12.35" and
        // the separator follows the device locale.
        return numberFormat.format(totalDistance)
    }

    private fun getUnfinishedTripStartLocation(context: Context, tripEvents: ArrayList<MZoneDetailedTrip>): String {
        val geocoder = Geocoder(context, Locale.getDefault())
        // Uses the first event whose description matches the trip-startup event name, not simply
        // the first event. If no event matches, the fallback text is returned.
        val startupEvent = tripEvents.firstOrNull { it.eventTypeDescription == EventType.TripStartup.eventName }
        var result = context.getString(R.string.unfinished_trip_could_not_process_location_address)

        startupEvent?.let {
            // A failed lookup (no network, geocoder error) keeps the fallback text.
            val addressList = try {
                // Requests at most one candidate address for the coordinates.
                geocoder.getFromLocation(it.latitude, it.longitude, 1)
            } catch (e: IOException) {
                null
            }.orEmpty()

            if (addressList.isNotEmpty()) {
                val address = addressList.first()
                // Joins feature name, locality and country with commas.
                // getUnfinishedTripEndLocation builds its text the same way.
                result = "${address.featureName}, ${address.locality}, ${address.countryName}"
            }
        }

        return result
    }

    private fun getUnfinishedTripEndLocation(context: Context, tripEvents: ArrayList<MZoneDetailedTrip>): String {
        var result = context.getString(R.string.unfinished_trip_could_not_process_location_address)

        // Unlike the start, the end location uses the last event whatever its type. An empty list
        // keeps the fallback text.
        if (tripEvents.isNotEmpty()) {
            val geocoder = Geocoder(context, Locale.getDefault())
            val lastEvent = tripEvents.last()

            val addressList = try {
                geocoder.getFromLocation(lastEvent.latitude, lastEvent.longitude, 1)
            } catch (e: IOException) {
                null
            }.orEmpty()

            if (addressList.isNotEmpty()) {
                val address = addressList.first()
                result = "${address.featureName}, ${address.locality}, ${address.countryName}"
            }
        }

        return result
    }
}

/*
 * Prepares recorded trip coordinates for road snapping and matches points against the snapped
 * result. getReducedCapturedLocations thins a captured track by a stride and then trims it to at
 * most PAGE_SIZE_LIMIT points. snapToRoads sends a coordinate list to the Roads API in overlapping
 * pages of up to that size and concatenates the pages. getClosestSnappedLocation picks the snapped
 * point nearest to a raw coordinate.
 */
package com.veldevan.viper.features.trip_details

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.maps.GeoApiContext
import com.google.maps.RoadsApi
import com.google.maps.model.SnappedPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TripDetailsUtils {
    /**
     * Largest number of points sent in one snapToRoads request, and the cap a reduced track is
     * trimmed to.
     */
    private const val PAGE_SIZE_LIMIT = 100
    /**
     * Each page after the first starts this many points before the end of the previous page.
     */
    private const val PAGINATION_OVERLAP = 3

    suspend fun getClosestSnappedLocation(
        rawLatLng: LatLng,
        snappedLocations: ArrayList<SnappedPoint>
    ) = withContext(Dispatchers.IO) {
        // Each snapped point is paired with its straight-line distance in meters from the raw
        // point, as Location.distanceTo computes it.
        val snappedLocationsDists = ArrayList<Pair<Float, LatLng>>()
        val rawLocation = Location("").apply {
            latitude = rawLatLng.latitude
            longitude = rawLatLng.longitude
        }
        if (snappedLocations.isNotEmpty()) {
            for (snappedLocation in snappedLocations) {
                val loc = Location("").apply {
                    latitude = snappedLocation.location.lat
                    longitude = snappedLocation.location.lng
                }
                snappedLocationsDists.add(
                    Pair(
                        rawLocation.distanceTo(loc),
                        LatLng(loc.latitude, loc.longitude)
                    )
                )
            }
        }
        // With no snapped points the list stays empty and the raw coordinate itself is returned.
        snappedLocationsDists.minByOrNull { it.first }?.second ?: rawLatLng
    }

    fun getReducedCapturedLocations(capturedLocations: ArrayList<LatLng>): ArrayList<LatLng> {
        val reducedCapturedLocations = arrayListOf<LatLng>()
        // The stride is the first decimal digit of the size plus one: 250 points give 3, so
        // indices 0, 3, 6 and so on are kept, while 1000 points give 2.
        val index = capturedLocations.size.toString().substring(0, 1).toInt() + 1
        // A point is also kept when it equals the first or last value, so this step keeps the
        // track's ends; an empty list never enters the lambda.
        capturedLocations.forEachIndexed { i, latLng ->
            if (latLng == capturedLocations.first() || latLng == capturedLocations.last()
                || i % index == 0
            ) {
                reducedCapturedLocations.add(latLng)
            }
        }
        validateCapturedLocationsLimit(reducedCapturedLocations)
        return reducedCapturedLocations
    }

    private fun validateCapturedLocationsLimit(reducedCapturedLocations: ArrayList<LatLng>) {
        // For 130 points the difference is 30 and the spacing is 130 / 30 = 4, so indices 4, 8
        // through 120 are dropped; for 101 points only the middle index 50 is dropped.
        if (reducedCapturedLocations.size > PAGE_SIZE_LIMIT) {
            val difference = reducedCapturedLocations.size - PAGE_SIZE_LIMIT
            val indices = ArrayList<Int>()
            if (difference > 1) {
                val distance = reducedCapturedLocations.size / difference
                for (i in 1..difference) {
                    indices.add(i * distance)
                }
            } else {
                indices.add(reducedCapturedLocations.size / 2)
            }
            // remove from the back so earlier removals don't shift the remaining indices
            indices.asReversed().forEach { index ->
                reducedCapturedLocations.removeAt(index.coerceAtMost(reducedCapturedLocations.size - 1))
            }
        }
    }

    @Throws(Exception::class)
    fun snapToRoads(
        geoApiContext: GeoApiContext,
        capturedLocations: ArrayList<com.google.maps.model.LatLng?>
    ): List<SnappedPoint> {
        val snappedLocations = arrayListOf<SnappedPoint>()
        var i = 0
        // For 250 points the pages cover indices 0-99, 97-196 and 194-249, as i goes 0, then 100
        // stepped back to 97, then 197 stepped back to 194.
        while (i < capturedLocations.size) {
            val path = StringBuilder()
            if (i > 0) {
                // step back so consecutive pages overlap
                i -= PAGINATION_OVERLAP
            }

            val pageCapturedLocations =
                capturedLocations.subList(i, (i + PAGE_SIZE_LIMIT).coerceAtMost(capturedLocations.size))
                    .toTypedArray()
            pageCapturedLocations.forEach {
                path.append("${it?.lat}").append(',').append("${it?.lng}").append("|")
            }
            val snapshotPoints =
                RoadsApi.snapToRoads(geoApiContext, true, *pageCapturedLocations).await()
            var firstIndex = false
            // On the first page every point is kept. On later pages points are skipped until one
            // has an originalIndex of at least 2, and every remaining point of that page is then
            // kept.
            snapshotPoints?.forEach { point ->
                if (i == 0 || point.originalIndex >= PAGINATION_OVERLAP - 1) {
                    firstIndex = true
                }
                if (firstIndex) {
                    snappedLocations.add(point)
                }
            }
            i += PAGE_SIZE_LIMIT
        }
        return snappedLocations
    }
}

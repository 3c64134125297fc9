/*
 * Receives geofence transition intents and, for each geofence that fired, estimates where the
 * device was just before it crossed the boundary. It then logs the transition and reports an enter
 * or exit event with that start point and the triggering location. The centre and radius of each
 * geofence come from its request id, parsed by PoiGeofencing.RequestId, so no separate lookup is
 * needed. onHandleIntent drives the flow, getStartLocation chooses a bearing, and
 * findStartLocation walks backwards along it in 10 m steps until it reaches the other side of the
 * boundary. A geofence for which no start point is found is skipped and sends no event.
 */
package com.veldevan.viper.features.poi.geofencing

import android.app.IntentService
import android.content.Intent
import android.location.Location
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.smart_log.LogUtil
import com.veldevan.viper.utils.SmartDriveHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.cos
import kotlin.math.sin

class GeofenceIntentService : IntentService("GeofenceIntentService") {

    override fun onHandleIntent(intent: Intent?) {

        // A null intent ends handling without logging or sending anything.
        intent ?: return

        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        // An event that reports an error is dropped silently.
        if (geofencingEvent.hasError()) {
            return
        }

        // The coroutine captures the already-parsed event. If no unit serial number is selected,
        // no geofence in the event is processed.
        GlobalScope.launch(Dispatchers.Main) {
            val scopeId = SmartDriveHelper.getLastSelectedUnitSerialNumber() ?: return@launch
            val transitionType = geofencingEvent.geofenceTransition
            val location = geofencingEvent.triggeringLocation

            geofencingEvent.triggeringGeofences.forEach {
                // return@forEach skips only this geofence, and the others in the same event are
                // still handled. Transitions other than enter or exit also end here, because
                // findStartLocation never finds a point for them.
                val startLocation = getStartLocation(it, transitionType, location) ?: return@forEach
                val id = PoiGeofencing.RequestId(it.requestId)
                when (transitionType) {
                    Geofence.GEOFENCE_TRANSITION_ENTER -> {
                        Timber.i("POI has been reached, locationId: ${id.locationId}")
                        LogUtil.t("POI", getString(R.string.event_poi_entry) + ": ${id.locationName} (${id.locationId})")
                        SmartDriveHelper.sendDidEnterEvent(MyApp.context, scopeId, startLocation.latitude, startLocation.longitude, location.latitude, location.longitude)
                    }
                    Geofence.GEOFENCE_TRANSITION_EXIT -> {
                        Timber.i("POI has been left, locationId: ${id.locationId}")
                        LogUtil.t("POI", getString(R.string.event_poi_leave) + ": ${id.locationName} (${id.locationId})")
                        SmartDriveHelper.sendDidExitEvent(MyApp.context, scopeId, startLocation.latitude, startLocation.longitude, location.latitude, location.longitude)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the geofence centre from the values encoded in the request id and returns null when
     * the radius is zero or negative. It first tries the location's own bearing, then falls back
     * to a bearing computed between the centre and the location.
     */
    private fun getStartLocation(geofence: Geofence, eventType: Int, location: Location): Location? {
        val id = PoiGeofencing.RequestId(geofence.requestId)

        // Copying the triggering location keeps its other fields while the coordinates are
        // overwritten, and the original is left unchanged for the event call.
        val center = Location(location)
        center.latitude = id.latitude
        center.longitude = id.longitude

        val radius = id.radius
        var start: Location? = null
        if (radius > 0) {
            Timber.i("POI getStartLocation location.bearing: " + location.bearing)
            // first we check if we have bearing for location from tracking event
            if (location.bearing != 0.0f) {
                start = findStartLocation(location, location.bearing, eventType, center, radius)
            }
            // second if bearing was not found or calculated start location was not correct then we calculate from centre geofence location and
            // from tracking event location
            if (start == null) {
                // On exit, centre-to-location points outward, which is the direction of travel. On
                // enter, location-to-centre points inward. Example: when entering from due west,
                // the bearing is about 90°, so the backward walk heads west, away from the circle.
                val calculatedBearing = if (eventType == Geofence.GEOFENCE_TRANSITION_EXIT) center.bearingTo(location) else location.bearingTo(center)
                Timber.i("POI getStartLocation calculatedBearing: $calculatedBearing")
                start = findStartLocation(location, calculatedBearing, eventType, center, radius)
            }
        }
        Timber.i("POI getStartLocation start: $start")
        return start
    }

    /**
     * Steps back from the triggering location against the bearing, about 10 m per step, for up to
     * 31 steps (about 310 m). It returns the first point outside the radius for enter or inside it
     * for exit. Both comparisons are strict, so a point exactly on the boundary never matches. One
     * Location object is moved in place and returned.
     */
    private fun findStartLocation(location: Location, bearing: Float, eventType: Int, center: Location,
                                  radius: Double): Location? {
        // metres per degree of latitude (kx) and longitude (ky) at the given latitude
        val lat = Math.toRadians(location.latitude)
        val bearRad = Math.toRadians(bearing.toDouble())
        // Worked example at the equator: kx is about 111132.92 - 559.82 + 1.175 - 0.0023 = 110574
        // m and ky is about 111412.84 - 93.5 + 0.118 = 111319 m.
        val kx = 111132.92 - 559.82 * cos(2 * lat) + 1.175 * cos(4 * lat) - 0.0023 * cos(6 * lat)
        val ky = 111412.84 * cos(lat) - 93.5 * cos(3 * lat) + 0.118 * cos(5 * lat)

        val startLocation = Location(location)
        for (i in 0..30) {
            // Subtracting moves backwards. With bearing 0 (north), each step lowers latitude by
            // 10/kx degrees, which is 10 m south. With bearing 90, longitude drops, which is 10 m
            // west.
            startLocation.latitude -= 10.0 * cos(bearRad) / kx
            startLocation.longitude -= 10.0 * sin(bearRad) / ky
            val locationFound = when (eventType) {
                Geofence.GEOFENCE_TRANSITION_EXIT -> {
                    startLocation.distanceTo(center) < radius
                }
                Geofence.GEOFENCE_TRANSITION_ENTER -> {
                    startLocation.distanceTo(center) > radius
                }
                else -> {
                    false
                }
            }
            if (locationFound) {
                return startLocation
            }
        }
        return null
    }
}

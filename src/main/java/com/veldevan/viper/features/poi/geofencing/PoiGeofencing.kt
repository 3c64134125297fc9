/*
 * Keeps one app-wide set of POI geofences registered with Play services, all tied to a single
 * PendingIntent that starts GeofenceIntentService. The API client connects when this object is
 * first used, and onConnected calls invalidate. invalidate schedules a debounced main-thread check
 * that either loads POI locations and registers them, when config enables it and a trip is in
 * progress, or removes them. Each geofence id encodes the location's id, centre, radius and name
 * through RequestId, so the service can recover them from the event. activate and deactivate do
 * nothing unless the client is connected and fine location permission is granted.
 */
package com.veldevan.viper.features.poi.geofencing

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import androidx.core.app.ActivityCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingApi
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.LocationServices
import com.veldevan.common.utils.liveActiveTripInProgress
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.poi.PoiUtil
import com.veldevan.viper.features.poi.model.PNLocation
import com.veldevan.viper.utils.ConfigHelper
import timber.log.Timber

/**
 * Utility class which handle registration and invalidation of POI geofences.
 *
 */

object PoiGeofencing : GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private val geofencingApi: GeofencingApi = LocationServices.GeofencingApi
    /**
     * Because this Handler uses the main looper, invalidateRunnable always runs on the main
     * thread, whatever thread calls invalidate.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * This object is the client's callback target, so a successful connection leads straight to
     * the first invalidate.
     */
    private val googleApiClient: GoogleApiClient = GoogleApiClient.Builder(MyApp.getInstance())
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build()

    /**
     * Adding and removing use this same PendingIntent, so removeGeofences clears exactly the
     * geofences added here.
     */
    private val geofencePendingIntent: PendingIntent

    init {
        // connect is asynchronous. Until onConnected fires, activate and deactivate skip their
        // work.
        googleApiClient.connect()

        val intent = Intent(MyApp.getInstance(), GeofenceIntentService::class.java)
        // FLAG_MUTABLE lets Play services add the event extras that GeofencingEvent.fromIntent
        // later reads. Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent for
        // this service.
        geofencePendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            PendingIntent.getService(MyApp.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getService(MyApp.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }


    /**
     * Once the client is available, the registered geofences are brought in line with the current
     * config and trip state.
     */
    override fun onConnected(connectionHint: Bundle?) {
        invalidate()
    }

    override fun onConnectionSuspended(cause: Int) {
    }

    override fun onConnectionFailed(result: ConnectionResult) {
    }

    /**
     * Activates POI monitoring. It cleans up all previously registered geofences in System and
     * registers new geofences
     * @param locations POI data locations
     */
    private fun activate(locations: List<PNLocation>) {
        Timber.i("Activating POI geofencing, googleApiClient.isConnected: " + googleApiClient.isConnected + ", " + this)
        if (googleApiClient.isConnected) {
            if (ActivityCompat.checkSelfPermission(MyApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The old set is removed without waiting for the result, and the new set is then
                // added through the same PendingIntent.
                geofencingApi.removeGeofences(googleApiClient, geofencePendingIntent)
                if (!locations.isEmpty()) {
                    val geofencingRequestBuilder = GeofencingRequest.Builder()
                            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER or GeofencingRequest.INITIAL_TRIGGER_EXIT)
                    for (locationData in locations) {
                        // The request id carries the same centre and radius as the circular
                        // region, and GeofenceIntentService uses them to rebuild the boundary.
                        val geofence = Geofence.Builder()
                                .setRequestId(getRequestId(locationData.id, locationData.latitude, locationData.longitude, locationData.radius, locationData.name))
                                .setCircularRegion(locationData.latitude, locationData.longitude, locationData.radius.toFloat())
                                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                                .setNotificationResponsiveness(5 * DateUtils.MINUTE_IN_MILLIS.toInt())
                                .build()
                        geofencingRequestBuilder.addGeofence(geofence)
                    }
                    // The result is only logged, and a failed add is not retried here.
                    geofencingApi.addGeofences(googleApiClient, geofencingRequestBuilder.build(), geofencePendingIntent)
                            .setResultCallback { status ->
                                Timber.i("Activating POI geofencing, result: " + GeofenceStatusCodes.getStatusCodeString(status.statusCode) + ", " + this@PoiGeofencing)
                            }
                }
            }
        }
    }

    /**
     * Removes every geofence registered through this PendingIntent. Without a connection or
     * permission it does nothing, and earlier geofences stay registered.
     */
    fun deactivate() {
        Timber.i("Deactivating POI geofencing, googleApiClient.isConnected: " + googleApiClient.isConnected + ", " + this)
        if (googleApiClient.isConnected) {
            if (ActivityCompat.checkSelfPermission(MyApp.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                geofencingApi.removeGeofences(googleApiClient, geofencePendingIntent)
                        .setResultCallback { status ->
                            Timber.i("Deactivating POI geofencing, result: " + GeofenceStatusCodes.getStatusCodeString(status.statusCode) + ", " + this@PoiGeofencing)
                        }
            }
        }
    }

    /**
     * Packs location id, latitude, longitude, radius and name into one string joined by "==", and
     * parses it back. Example: id 7, lat 1.5, lon 2.0, radius 100.0, name "A" gives
     * "7==1.5==2.0==100.0==A".
     */
    class RequestId {

        var locationId: Long = 0
        var latitude: Double = 0.toDouble()
        var longitude: Double = 0.toDouble()
        var radius: Double = 0.toDouble()
        var locationName: String? = null

        constructor() {
        }

        constructor(locationId: Long, latitude: Double, longitude: Double, radius: Double, locationName: String) {
            this.locationId = locationId
            this.latitude = latitude
            this.longitude = longitude
            this.radius = radius
            this.locationName = locationName
        }

        constructor(id: String) {
            // split treats the separator as a regex, and "==" has no special characters, so it
            // matches literally. Parsing throws if there are fewer than five parts or a number
            // field is not numeric.
            val data = id.split(SEPARATOR.toRegex()).toTypedArray()
            if (data != null) {
                this.locationId = java.lang.Long.parseLong(data[0])
                this.latitude = java.lang.Double.parseDouble(data[1])
                this.longitude = java.lang.Double.parseDouble(data[2])
                this.radius = java.lang.Double.parseDouble(data[3])
                this.locationName = data[4]
            }
        }

        override fun toString(): String {
            // A null name is written as the text "null".
            return this.locationId.toString() + SEPARATOR + this.latitude + SEPARATOR + this.longitude + SEPARATOR + this.radius + SEPARATOR + this.locationName
        }

        companion object {
            private val SEPARATOR = "=="
        }
    }

    private fun getRequestId(locationId: Long, latitude: Double, longitude: Double, radius: Double, locationName: String): String {
        return RequestId(locationId, latitude, longitude, radius, locationName).toString()
    }

    /**
     * Config and trip state are read when the runnable runs, not when invalidate is called.
     */
    private val invalidateRunnable = Runnable {
        // If POI geofencing is enabled in config and
        // trip is in progress
        // Compute geofences for POI location

        // Else clear POI geofences
        val enabledInConfig = ConfigHelper.isPOIGeofencingEnabled()
        // A null LiveData value counts as no trip in progress.
        val tripInProgress = liveActiveTripInProgress.value == true
        Timber.i("Invalidating POI geofencing enabledInConfig: " + enabledInConfig + ", tripInProgress: " + tripInProgress + ", " + this@PoiGeofencing)

        if (enabledInConfig && tripInProgress) {
            // load POI locations and register geofences for them
            PoiUtil.loadLocations { invalidateLocations(it) }
        } else {
            deactivate()
        }
    }

    /**
     * Debounces: each call cancels any pending run and schedules a new one 1000 ms later, so a
     * burst of calls produces one run a second after the last call.
     */
    fun invalidate() {
        handler.removeCallbacks(invalidateRunnable)
        handler.postDelayed(invalidateRunnable, 1000)
    }

    /**
     * An empty list removes the current geofences instead of registering none. This entry point
     * skips the config and trip checks done in invalidateRunnable.
     */
    internal fun invalidateLocations(locations: List<PNLocation>) {
        if (!locations.isEmpty()) {
            PoiGeofencing.activate(locations)
        } else {
            PoiGeofencing.deactivate()
        }
    }

}

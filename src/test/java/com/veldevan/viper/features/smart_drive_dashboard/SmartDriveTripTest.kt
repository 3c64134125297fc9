package com.veldevan.viper.features.smart_drive_dashboard

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.veldevan.mhub.app.RecordTripService
import com.veldevan.mhub.app.SCPSmartDriveManager
import com.veldevan.mhub.enums.EventStatus
import com.veldevan.viper.features.DeviceAppTest
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 47: a trip driven with the phone is recorded, ended once the car stands still past the threshold, and sent. */
class SmartDriveTripTest : DeviceAppTest() {

    private var clock = System.currentTimeMillis()
    private var latitude = 55.676

    /** Drives for [seconds] at [speed] m/s: the GPS gives a fix every ten seconds. */
    private fun drive(seconds: Int, speed: Float) = repeat(seconds / 10) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        clock += 10_000
        latitude += speed * 10 / 111_000.0
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = this@SmartDriveTripTest.latitude; longitude = 12.57; time = clock; accuracy = 5f; this.speed = speed
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    @Test
    fun aTripIsRecordedAndSentAndAShortStopDoesNotEndIt() {
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION, Manifest.permission.READ_PHONE_STATE)
        signInWithTheSmartDriveCar()
        startServices(RecordTripService::class.java)
        val smartDrive = SCPSmartDriveManager.getInstance(app)

        // Play services' activity recognition tells the recording service that the phone is in a vehicle.
        app.startService(Intent(app, RecordTripService::class.java).setAction(RecordTripService.ACTION_ACTIVITY_UPDATE)
            .putExtra(RecordTripService.EXTRA_ACTIVITY, RecordTripService.IN_VEHICLE))
        startServices()
        drive(60, 20f)
        drive(120, 0f) // two minutes at the lights: the trip goes on
        drive(60, 20f)
        assertTrue(smartDrive.activeTripInProgress())
        drive(330, 0f) // parked
        waitUntil("the trip sent") { smartDrive.allTrips.singleOrNull()?.status == EventStatus.DELIVERED }
    }
}

package com.veldevan.viper.features.poi.geofencing

import com.google.android.gms.location.GeofenceStatusCodes
import com.veldevan.viper.features.DrivingScreens
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 29: a place's geofence, crossed in the background, reaches the portal as an event. */
class GeofencingTest : DrivingScreens() {

    @Test
    fun enteringWorkIsSentAndAFailedFenceIsNot() {
        grantSmartDrivePermissions()
        signInToMain()
        // Location services report a fence they could not watch: nothing is sent.
        enterPlace(6102, "Work", 55.7704, 12.5038, GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)
        assertEquals(0, held("singleEvents").size())
        enterPlace(6102, "Work", 55.7704, 12.5038)
        val event = waitFor("the entry at the portal") { held("singleEvents").firstOrNull()?.asJsonObject }
        assertEquals("Geofence Entry", event["EventType"].asString)
        assertEquals(55.7717, event["Latitude"].asDouble, 1e-6)
        assertEquals(5001, event["_unit"].asInt)
    }
}

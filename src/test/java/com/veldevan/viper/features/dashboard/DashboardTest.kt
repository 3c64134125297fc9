/*
 * Checks the dashboard's four tiles. Once loaded, their texts must be the distance and exceptions
 * statistics and the roadside assistance and contact centre labels. A tap on the contact centre
 * tile must first ask for the call permission and, once it is granted, start a dial intent.
 */
package com.veldevan.viper.features.dashboard

import android.Manifest
import android.content.Intent
import android.view.View
import com.veldevan.viper.R
import com.veldevan.viper.features.MainScreenTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 12: the dashboard's tiles, and job 23's contact centre tile. */
class DashboardTest : MainScreenTest() {

    @Test
    fun tilesShowTheStatisticsAndTheContactCentreTileCalls() {
        val dashboard = screen(signInToMain(), DashboardFragment::class.java)
        val tile = { id: Int -> dashboard.requireView().findViewById<View>(id) }
        // The second tile reaching two texts is the sign that the statistics have loaded. The
        // other tiles are read only after that.
        waitUntil("the statistics") { texts(tile(R.id.secondDashboardItemContainer)).size == 2 }
        assertEquals(listOf("DISTANCE", "14 km"), texts(tile(R.id.firstDashboardItemContainer)))
        assertEquals("EXCEPTIONS", texts(tile(R.id.secondDashboardItemContainer))[0])
        assertEquals(listOf("ROADSIDE ASSISTANCE"), texts(tile(R.id.thirdDashboardItemContainer)))
        assertEquals(listOf("CONTACT CENTRE"), texts(tile(R.id.fourthDashboardItemContainer)))

        // Earlier started activities are drained so each read below comes from the tile tap alone.
        while (shadowOf(app).nextStartedActivity != null) Unit
        // Without the call permission the tap only asks for it.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        tile(R.id.fourthDashboardItemContainer).performClick()
        // A runtime permission request shows up as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).nextStartedActivity.action)
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        // After granting, the same tap dials instead of asking again.
        tile(R.id.fourthDashboardItemContainer).performClick()
        val call = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        // The dial intent carries the number as a tel: URI in its data.
        assertEquals("tel:+15550101", call.dataString)
    }
}

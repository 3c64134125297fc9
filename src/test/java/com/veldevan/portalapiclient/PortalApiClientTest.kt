/*
 * Exercises PortalApiClient, the callback-based portal client, against the local portal server
 * started by PortalStandInTestBase. It covers sign-in and token persistence, refused passwords,
 * token renewal, forced logout, profile details, vehicle caching and selection, and listing and
 * marking trips. Each call goes through answer(), which pumps the main looper until the callback
 * fires. Most tests sign in first, and the trip tests also select the first cached vehicle before
 * reading trips.
 */
package com.veldevan.portalapiclient

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.veldevan.portalapiclient.models.EntityList
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.portalapiclient.models.Trip
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Java client's jobs as the app's screens call them. */
@RunWith(RobolectricTestRunner::class)
class PortalApiClientTest : PortalStandInTestBase() {

    /**
     * A getter, so each use fetches the current singleton; after reconfigure it sees the rebuilt
     * client.
     */
    private val client get() = PortalApiClient.getInstance()

    /**
     * Signs in as the test user, with the correct password unless another is passed.
     */
    private fun signIn(password: String = PASSWORD) =
        answer<ServiceResponse<InsuredPerson>> { client.standardAuth(USER, password, it) }

    @Test
    fun signInKeepsTheTokenAcrossAClientRestart() {
        val response = signIn()

        assertTrue(response.errorMessage, response.isSuccessful)
        assertEquals(1001, response.result.userId)
        val token = client.authToken
        assertTrue(token.isNotEmpty())
        assertTrue(client.isUserLoggedIn())
        // MyApp.setTargetServer builds a new client: it reads the stored token.
        PortalApiClient.reconfigure(app, PortalClientConfiguration.Builder().baseUrl(standIn.baseUrl()).appId("LifeDriveBLE").versionName("1.6.22").build())
        // Only the stored token can carry authToken over, since the rebuilt client was never
        // signed in itself.
        assertEquals(token, client.authToken)
        assertTrue(client.isUserLoggedIn(false))
    }

    @Test
    fun aWrongPasswordIsRefused() {
        val response = signIn("wrong")

        assertEquals(ServiceError.AUTHENTICATION_ERROR, response.errorCode)
        assertFalse(client.isUserLoggedIn(false))
    }

    @Test
    fun anExpiredTokenSignsInAgainAndRepeatsTheCallOnce() {
        signIn()
        // Replacing the token with one the server rejects forces getUser to renew the token before
        // it can succeed.
        client.setAuthToken("expired")

        val response = answer<ServiceResponse<InsuredPerson>> { client.getUser(it) }

        assertTrue(response.errorMessage, response.isSuccessful)
        assertNotEquals("expired", client.authToken)
    }

    @Test
    fun aFailedRenewalLogsOut() {
        signIn()
        client.setAuthToken("expired")
        // Changing the stored password makes the renewal sign-in fail too.
        client.setPassword("changed elsewhere")
        val reasons = mutableListOf<String?>()
        // Collects the reason extra of each logout broadcast sent through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { reasons += intent.getStringExtra("com.veldevan.LOGOUT_REASON") }
        }, IntentFilter("com.veldevan.LOGOUT_BROADCAST"))

        val answers = mutableListOf<ServiceResponse<InsuredPerson>>()
        // Wraps the callback so every answer is recorded, letting the test check that the caller
        // gets exactly one.
        val response = answer<ServiceResponse<InsuredPerson>> { cb -> client.getUser { answers += it; cb.onResult(it) } }
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } // a second answer would come now

        // Exactly one AUTHENTICATION_ERROR reaches the caller, and exactly one logout broadcast is
        // sent.
        assertEquals(ServiceError.AUTHENTICATION_ERROR, response.errorCode)
        assertEquals(1, answers.size)
        assertEquals(1, reasons.size)
    }

    @Test
    fun theProfileFillsTheUsersDetails() {
        signIn()

        // After this call, the client's name, distance unit and mobile phone fields are expected
        // to hold the profile's values.
        val response = answer<ServiceResponse<InsuredPerson>> { client.getUser(true, it) }

        assertTrue(response.isSuccessful)
        assertEquals("Anna", client.firstName)
        assertEquals("Berg", client.lastName)
        assertEquals("km", client.distanceMeasurement)
        assertEquals("+4520123456", client.userContacts.mobilePhone)
    }

    @Test
    fun vehiclesAreCachedAndOneIsSelected() {
        signIn()

        // The vehicle list is written in the background after sign-in, so it is polled until
        // filled.
        val vehicles = cachedVehicles()
        assertEquals(listOf(5001, 5002), vehicles.map { it.policyVehicleUnitId })
        // The last vehicle with all permissions granted is selected.
        assertEquals("5002", PortalApiClient.getSelectedVehicleId())
        assertEquals(5002, client.selectedVehicle.policyVehicleUnitId)

        // Selecting a vehicle updates both the stored selected id and the LiveData value.
        client.setSelectedVehicle(vehicles[0])
        assertEquals("5001", PortalApiClient.getSelectedVehicleId())
        assertEquals(5001, client.selectedInsuredVehicleLive.value!!.policyVehicleUnitId)
    }

    private fun tripsOfLastTenDays() = answer<ServiceResponse<EntityList<Trip>>> {
        client.getTripsWithEvents(DateTime.now().minusDays(10), DateTime.now(), false, true, it)
    }

    @Test
    fun tripsAreThoseOfTheSelectedVehicleInThePeriod() {
        signIn()
        client.setSelectedVehicle(cachedVehicles()[0])

        val response = tripsOfLastTenDays()

        assertTrue(response.errorMessage, response.isSuccessful)
        // Sorted, so only the set of trip ids is asserted and not their order.
        assertEquals(listOf(70001L, 70002L, 70003L, 70004L, 70005L), response.result.dataList.map { it.id }.sorted())
    }

    @Test
    fun aTripMarkedAsBusinessIsReadBackSo() {
        signIn()
        client.setSelectedVehicle(cachedVehicles()[0])

        val write = answer<ServiceResponse<Void>> { client.setIsBusinessTrip(70001, true, it) }

        assertTrue(write.errorMessage, write.isSuccessful)
        // Reading the period again shows that the business flag written for trip 70001 was kept.
        assertTrue(tripsOfLastTenDays().result.dataList.first { it.id == 70001L }.isBusiness)
    }
}

package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.leaseplan.ConsentSetBody
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The coroutine client's jobs as the app calls them (OTP sign-in, consents). */
@RunWith(RobolectricTestRunner::class)
class PortalApiTest : PortalStandInTestBase() {

    @Test
    fun signInLoadsTheUserAndSelectsASmartDriveVehicle() {
        val response = await { PortalApi.standardAuth(USER, PASSWORD) }

        assertTrue(response.errorMessage, response.isSuccessful)
        assertTrue(PortalApi.isLoggedIn())
        assertEquals(1001, PortalApi.getUserId())
        assertEquals(1001, PortalApi.liveInsuredPerson.value!!.userId)
        // A SmartDrive vehicle with all permissions is preferred.
        assertEquals(5001, PortalApi.liveSelectedVehicle.value!!.policyVehicleUnitId)
        assertEquals("5001", PortalApi.getSelectedVehicleId())
        // The Java client the screens also use learns the user's contacts.
        assertEquals("Anna", PortalApiClient.getInstance().userContacts.firstName)
    }

    @Test
    fun tripsForAPeriodComeFromTheAskedVehicle() {
        await { PortalApi.standardAuth(USER, PASSWORD) }

        val response = await { PortalApi.getTrips(DateTime.now().minusDays(20), DateTime.now(), "5002") }

        assertTrue(response.errorMessage, response.isSuccessful)
        assertEquals(listOf(70011L, 70012L), response.result.dataList.map { it.id }.sorted())
    }

    @Test
    fun aGivenConsentIsListedAfterwards() {
        await { PortalApi.standardAuth(USER, PASSWORD) }
        cachedVehicles()
        // ConsentsViewModel takes the policy from the Java client's selected vehicle.
        val policyId = PortalApiClient.getInstance().selectedVehicle.policyId

        val write = await { PortalApi.setConsent(ConsentSetBody("DataSharing", policyId)) }

        assertTrue(write.errorMessage, write.isSuccessful)
        val consented = await { PortalApi.getConsentedConsents() }.result.map { it.name }
        assertEquals(listOf("DataSharing", "TermsOfUse"), consented.sorted())
    }
}

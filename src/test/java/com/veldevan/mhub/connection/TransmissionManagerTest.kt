/*
 * Drives TransmissionManager against a Messenger in place of CCFrameworkService, bound through
 * Robolectric's shadow application, with an SDDatabaseHelper holding trips and events. The
 * Messenger records every request code, keeps each parsed batch and confirmation, and answers
 * through ResponseHelper. failBatch and resetAnswer let a test make one batch fail or make a reset
 * be refused. Each test records trips, calls transferSingleTrip and then idles the main looper, so
 * requests and replies run to completion before the requests, batches, stored status and listener
 * results are checked.
 */
package com.veldevan.mhub.connection

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.j256.ormlite.android.apptools.OpenHelperManager
import com.veldevan.common.models.BufferedTripParameters
import com.veldevan.mhub.app.SCPSmartDriveManager
import com.veldevan.mhub.dal.SDDatabaseHelper
import com.veldevan.mhub.enums.EventStatus
import com.veldevan.mhub.models.Trip
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.interaction.CCFrameworkService
import com.veldevan.portalapiclient.interaction.ResponseHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * TransmissionManager sends a trip through CCHelper to CCFrameworkService; here a Messenger in the
 * service's place answers batches (11), confirm (13) and reset (14) the way ResponseHelper does.
 */
@RunWith(RobolectricTestRunner::class)
class TransmissionManagerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var db: SDDatabaseHelper

    /**
     * Request codes in the order the portal handler received them.
     */
    private val requests = mutableListOf<Int>()
    private val batches = mutableListOf<JsonObject>()
    private val confirmed = mutableListOf<BufferedTripParameters>()
    /**
     * Batch number to fail once. Batch numbers start at 1, so 0 matches none, and the handler sets
     * it back to 0 after failing so that a resend succeeds.
     */
    private var failBatch = 0
    /**
     * Value of the Reset field sent back for code 14; false makes the portal refuse the reset.
     */
    private var resetAnswer = true
    /**
     * Trip id and error from each onTripTransmissionFinished call, with a null error on success.
     */
    private val finished = mutableListOf<Pair<Long, ServiceError?>>()

    /**
     * The handler runs on the main looper, so nothing is handled until idle() runs. Returning true
     * marks each message as handled.
     */
    private val portal = Messenger(Handler(Looper.getMainLooper()) { msg ->
        requests += msg.what
        val ok = ServiceResponse<Any>(null, false, ServiceError.NO_ERROR, null)
        when (msg.what) {
            11 -> {
                // The batch arrives in msg.obj as a JSON string, which is parsed so tests can read
                // its fields.
                val batch = JsonParser.parseString(msg.obj as String).asJsonObject
                batches += batch
                val failed = batch["BatchNumber"].asInt == failBatch
                if (failed) failBatch = 0
                ResponseHelper.sendJsonObjectResponse(11, app, msg.replyTo,
                    if (failed) ServiceResponse<Any>(ServiceError.SERVER_CONNECTION_ERROR, null) else ok)
            }
            13 -> {
                confirmed += msg.obj as BufferedTripParameters
                ResponseHelper.sendJsonObjectResponse(13, app, msg.replyTo, ok)
            }
            // The reset answer is a JSON body whose Reset field carries resetAnswer.
            14 -> ResponseHelper.sendJsonObjectResponse(14, app, msg.replyTo,
                ServiceResponse<Any>("{\"Reset\":$resetAnswer}", false, ServiceError.NO_ERROR, null))
        }
        true
    })

    @Before
    fun setUp() {
        // Drops the cached ORMLite helper and nulls the static singleton of both managers, found
        // as the first declared field of the class's own type. Each test then gets a fresh
        // database and manager.
        OpenHelperManager.setHelper(null)
        for (type in listOf(TransmissionManager::class.java, SCPSmartDriveManager::class.java)) {
            type.declaredFields.first { it.type == type }.apply { isAccessible = true }.set(null, null)
        }
        // Makes bindService for CCFrameworkService return portal's binder, so
        // TransmissionManager's requests reach the handler above.
        val intent = Intent(app, CCFrameworkService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            intent, ComponentName(app, CCFrameworkService::class.java), portal.binder)
        db = OpenHelperManager.getHelper(app, SDDatabaseHelper::class.java)
        TransmissionManager.getInstance(app).addListener(object : TransmissionManagerListener {
            override fun onTripTransmissionStarted(trip: Trip) {}
            override fun onTripTransmissionFinished(trip: Trip, error: ServiceError?) {
                finished += trip.id to error
            }
        })
    }

    /**
     * Stores a trip with the given status and events number of events, each carrying Seq 0 upward
     * and a timestamp from 1000 upward. portalId counts stored trips, so a test's first trip is
     * trip-1.
     */
    private fun recordedTrip(events: Int, status: EventStatus = EventStatus.PENDING) = Trip().also { trip ->
        trip.unitSerialNumber = "SN-1"
        trip.portalId = "trip-${db.allTrips.size + 1}"
        trip.status = status
        trip.startTime = 1_000
        trip.endTime = 2_000
        db.addTrip(trip)
        repeat(events) { db.addEvent(trip, 1_000L + it, "{\"Seq\":$it}") }
    }

    private fun stored(trip: Trip) = db.allTrips.firstOrNull { it.id == trip.id }

    /**
     * Runs every queued main-looper message, including replies that trigger the next request.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun sendsTheTripInBatchesOf50AndConfirmsIt() {
        val trip = recordedTrip(120)

        TransmissionManager.getInstance(app).transferSingleTrip(trip)
        idle()

        assertEquals(listOf(11, 11, 11, 13), requests)
        // 120 events in batches of 50 give 50, 50 and 20, numbered 1 to 3, each with BatchCount 3.
        // The Seq values show the event order is kept across batches.
        assertEquals(listOf(50, 50, 20), batches.map { it["Events"].asJsonArray.size() })
        assertEquals(listOf(1, 2, 3), batches.map { it["BatchNumber"].asInt })
        assertEquals(listOf(3, 3, 3), batches.map { it["BatchCount"].asInt })
        assertEquals((0 until 120).toList(), batches.flatMap { b -> b["Events"].asJsonArray.map { it.asJsonObject["Seq"].asInt } })
        assertEquals("trip-1", batches[0]["TripId"].asString)
        assertEquals("SN-1", batches[0]["UnitSerialNumber"].asString)
        assertEquals(listOf("trip-1" to "SN-1"), confirmed.map { it.tripId to it.subscriptionId })
        assertEquals(EventStatus.DELIVERED, stored(trip)!!.status)
        assertEquals(listOf(trip.id to null), finished)
    }

    @Test
    fun aFailedBatchFailsTheTripWhichIsResetBeforeItIsSentAgain() {
        val trip = recordedTrip(60)
        failBatch = 2

        TransmissionManager.getInstance(app).transferSingleTrip(trip)
        idle()

        // With failBatch 2, the second batch fails and no confirmation (13) follows. The trip is
        // marked FAILED_TO_SEND and listed among the failed trips.
        assertEquals(listOf(11, 11), requests)
        assertEquals(EventStatus.FAILED_TO_SEND, stored(trip)!!.status)
        assertEquals(listOf(trip.id to ServiceError.SERVER_CONNECTION_ERROR), finished)
        assertEquals(listOf(trip.id), db.allFailedTrips.map { it.id })

        requests.clear()
        batches.clear()
        TransmissionManager.getInstance(app).transferSingleTrip(stored(trip)!!)
        idle()

        // Resending a failed trip first asks for a reset (14). The 60 events then go out again as
        // 50 and 10, and the trip is confirmed.
        assertEquals(listOf(14, 11, 11, 13), requests)
        assertEquals(listOf(50, 10), batches.map { it["Events"].asJsonArray.size() })
        assertEquals(EventStatus.DELIVERED, stored(trip)!!.status)
    }

    @Test
    fun aTripThePortalRefusesToResetIsDeleted() {
        val trip = recordedTrip(5, EventStatus.FAILED_TO_SEND)
        resetAnswer = false

        TransmissionManager.getInstance(app).transferSingleTrip(trip)
        idle()

        // A refused reset ends the transfer after code 14 and removes the trip and all its events
        // from the database.
        assertEquals(listOf(14), requests)
        assertNull(stored(trip))
        assertEquals(0, db.getAllEventsForTrip(trip).size)
    }

    @Test
    fun afterAConfirmedTripTheFailedOnesAreResentWhenAsked() {
        val failed = recordedTrip(3, EventStatus.FAILED_TO_SEND)
        val trip = recordedTrip(2)

        // With true, the pending trip is sent and confirmed first, then the failed trip is reset,
        // sent and confirmed, leaving both DELIVERED.
        TransmissionManager.getInstance(app).transferSingleTrip(trip, true)
        idle()

        assertEquals(listOf(11, 13, 14, 11, 13), requests)
        assertEquals(listOf(trip.portalId, failed.portalId), confirmed.map { it.tripId })
        assertEquals(listOf(EventStatus.DELIVERED, EventStatus.DELIVERED), db.allTrips.map { it.status })
    }
}

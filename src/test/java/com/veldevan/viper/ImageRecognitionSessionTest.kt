/*
 * Runs the image recognition view models under Robolectric against the local portal server.
 * ImageRecognitionViewModel collects one photo per car side in manual mode and stores a finished
 * session as unsent. SessionViewModel lists, uploads and deletes those sessions. Setup attaches a
 * MyApp to the test Application and installs it as the static instance, then empties the unsent
 * and sent stores. Tests count LiveData emissions with observers and use until() to pump the main
 * looper while background work finishes.
 */
package com.veldevan.viper

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.os.Looper
import com.veldevan.common.models.ImageClassifierResult.ImageClassifierLabel
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.PortalStandInTestBase
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.portalapiclient.models.ServerSession
import com.veldevan.portalapiclient.models.image_recognition.Session
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.repository.room.SentSessionRoom
import com.veldevan.viper.repository.room.UnsentSessionRoom
import com.veldevan.viper.repository.room.entity.SentSession
import com.veldevan.viper.repository.room.entity.UnsentSession
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Image recognition sessions as the camera and sessions screens drive them (job 48). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageRecognitionSessionTest : PortalStandInTestBase() {

    /**
     * Every classifier label except NegativeVehicle is a car side that needs a photo.
     */
    private val sides = ImageClassifierLabel.values().filter { it != ImageClassifierLabel.NegativeVehicle }

    @Before
    fun sessionsDb() {
        // SessionsDb opens on MyApp.context; MyApp itself is not started here.
        val myApp = MyApp()
        // attachBaseContext is protected, so it is invoked through reflection to give MyApp the
        // test application as its base context.
        ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(myApp, app)
        MyApp::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, myApp)
        UnsentSessionRoom.delete()
        // The sent-store delete returns a job, which is joined so the store is empty before the
        // test starts.
        runBlocking { SentSessionRoom.delete().join() }
    }

    @Test
    fun theSessionIsDoneOnlyWhenEverySideHasAPhoto() {
        val camera = ImageRecognitionViewModel(app)
        var done = 0; var missing = 0; var sessionsTab = 0
        camera.showSessionDoneButton.observeForever { done++ }
        camera.showSessionIsMissingImagesError.observeForever { missing++ }
        camera.openSessionsTab.observeForever { sessionsTab++ }

        // All sides but the last are photographed, so the done click shows the missing-images
        // error instead of the done button.
        sides.dropLast(1).forEach { photograph(camera, it) }
        assertEquals(listOf(sides.last()), camera.getCarSidesWithoutPhotoTaken())
        camera.onSessionDoneButtonClicked()
        assertEquals(1, missing)
        assertEquals(0, done)

        // The last photo shows the done button, and the next click stores the session and opens
        // the sessions tab.
        photograph(camera, sides.last())
        assertEquals(1, done)
        camera.onSessionDoneButtonClicked()

        assertEquals(1, sessionsTab)
        val stored = runBlocking { UnsentSessionRoom.getAll() }.single()
        // The stored session's image directory holds one side.jpg per side, and the recognised
        // sides are cleared for the next session.
        assertEquals(sides.map { "$it.jpg" }.sorted(), stored.imagesDir(app).list()!!.sorted())
        assertTrue(camera.alreadyRecognizedCarSides.isEmpty())
    }

    @Test
    fun aSentSessionMovesFromUnsentToSent() {
        answer<ServiceResponse<InsuredPerson>> { PortalApiClient.getInstance().standardAuth(USER, PASSWORD, it) }
        val unsent = storeSession()
        val sessions = SessionViewModel(app)
        var uploaded = 0
        sessions.showImagesSuccessfullyUploaded.observeForever { uploaded++ }
        // Waits until the list shows exactly the stored session.
        until { sessions.sessionsContent.value == arrayListOf<Any>(unsent) }

        sessions.onSendSessionClicked(unsent)

        // A successful upload brings progress to 100. The session leaves the list and the unsent
        // store, its images are deleted, and a SentSession with the same id is stored.
        until { uploaded == 1 }
        assertEquals(unsent, sessions.sessionRemoved.value)
        assertEquals(100, sessions.processingProgress.value)
        assertTrue(runBlocking { UnsentSessionRoom.getAll() }.isEmpty())
        assertFalse(unsent.imagesDir(app).exists())
        until { runBlocking { SentSessionRoom.getAll() } == listOf(SentSession(unsent.sessionId)) }

        // The sent list loads Session items from the portal, whose images are then fetched, one
        // per side.
        sessions.onSessionModeChanged("SENT")
        until { sessions.sessionsContent.value?.firstOrNull() is Session }
        val sent = sessions.sessionsContent.value!!.single() as Session
        val images = answer<ServiceResponse<List<ServerSession>>> { PortalApiClient.getInstance().getSentSessionImages(sent.sessionId, it) }
        assertEquals(sides.size, images.result.size)
    }

    @Test
    fun anUnsentSessionStaysUntilSentOrSwipedAway() {
        val unsent = storeSession()
        val sessions = SessionViewModel(app)
        var groupError = 0
        sessions.showErrorRefreshingAccessGroupId.observeForever { groupError++ }
        until { sessions.sessionsContent.value?.size == 1 }

        sessions.onSendAllSessionsClicked() // not signed in: the portal refuses the account

        // The error is shown once and the session stays in the unsent store.
        until { groupError == 1 }
        assertEquals(listOf(unsent), runBlocking { UnsentSessionRoom.getAll() })

        // Removing index 0 deletes the session from the store along with its image directory.
        sessions.onSessionDeletedByUser(0)
        assertTrue(runBlocking { UnsentSessionRoom.getAll() }.isEmpty())
        assertFalse(unsent.imagesDir(app).exists())
    }

    /** Picks a side in manual mode and takes its photo, as the camera screen does. */
    private fun photograph(camera: ImageRecognitionViewModel, side: ImageClassifierLabel) {
        camera.onCameraModeChanges(true)
        camera.onCarSideManuallyChosenChanges(side.toString())
        // A 40x30 bitmap is saved as the side's image file in the cache dir and then analysed. The
        // result is expected to be 30 wide, the source's height.
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        File(app.cacheDir, SessionUtils.getImageFileName(side)).outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        camera.onManualCameraModeAnalysis(photo, 90)
        shadowOf(Looper.getMainLooper()).idle()
        val recognized = camera.carSideRecognizedResult.value!!
        assertEquals(side, recognized.second.label)
        assertEquals(30, recognized.first.width)
        // Confirming the recognised label records the side as photographed.
        camera.carSideRecognized(recognized.second)
    }

    private fun storeSession(): UnsentSession {
        val camera = ImageRecognitionViewModel(app)
        sides.forEach { photograph(camera, it) }
        camera.onSessionDoneButtonClicked()
        return runBlocking { UnsentSessionRoom.getAll() }.single()
    }

    /**
     * Pumps the main looper up to 1000 times, 10 ms apart (about 10 s), and fails the test on
     * timeout.
     */
    private fun until(condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }
}

/*
 * Opens the image-recognition screen from the side menu and runs two photo sessions. The first
 * session lacks one side, and its done button must be refused with a toast. The second session
 * photographs every side and must then be listed under a timestamp. Each photo is faked in three
 * steps: tap the side's button, write a small JPEG to the cache file the session expects for that
 * side, and hand the bitmap to the camera fragment's view model.
 */
package com.veldevan.viper.features.image_recognition.views

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.veldevan.common.models.ImageClassifierResult.ImageClassifierLabel
import com.veldevan.viper.ImageRecognitionViewModel
import com.veldevan.viper.R
import com.veldevan.viper.SessionUtils
import com.veldevan.viper.features.DeviceAppTest
import com.veldevan.viper.model.ScreenType
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test

/** Job 48: a session of photos of every car side, from the side menu. */
class ImageRecognitionTest : DeviceAppTest() {

    @Test
    fun aSessionOfEverySideIsListedAndDoneWithAPhotoMissingIsRefused() {
        val main = signInWithTheSmartDriveCar()
        tapSideMenu(main, ScreenType.IMAGE_RECOGNITION)
        val screen = open() as ImageRecognitionActivity
        // This is a lambda rather than a value because a new session puts a new primary fragment
        // in the navigation host, so each call reads the current camera.
        val camera = { (screen.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_image_recognition)!!
            .childFragmentManager.primaryNavigationFragment as IRCBaseFragment) }
        // Every label except NegativeVehicle counts as a side that needs a photo.
        val sides = ImageClassifierLabel.values().filter { it != ImageClassifierLabel.NegativeVehicle }

        val first = camera()
        // drop(1) leaves out the first side, so this session is incomplete.
        sides.drop(1).forEach { photograph(first, it) }
        screen.findViewById<View>(R.id.sessionDoneButton).performClick()
        assertToast("Photos of some car sides are missing.")

        // A new session opens, and gets every side.
        waitUntil("a new session") { camera() !== first && camera().isResumed }
        sides.forEach { photograph(camera(), it) }
        val done = screen.findViewById<View>(R.id.sessionDoneButton)
        assertEquals(View.VISIBLE, done.visibility)
        done.performClick()
        // Waits for a row text of the form yyyy-MM-dd HH:mm:ss, the finished session's entry.
        waitUntil("the session in the list") { texts(screen).any { it.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) } }
    }

    /** The user taps the side's button and takes its photo; the camera's picture is handed in where the camera gives it. */
    private fun photograph(camera: IRCBaseFragment, side: ImageClassifierLabel) {
        // The side's button is found by looking up the label's name as a field of R.id, so each
        // label needs a view id of the same name or getField throws.
        camera.requireView().findViewById<View>(R.id::class.java.getField(side.name).getInt(null)).performClick()
        val photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
        // The file is named by SessionUtils for this side and written as a JPEG at quality 90.
        File(app.cacheDir, SessionUtils.getImageFileName(side)).outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Using the camera fragment as owner returns the view model stored for that fragment.
        ViewModelProvider(camera)[ImageRecognitionViewModel::class.java].onManualCameraModeAnalysis(photo, 0)
        // Runs the posted work so the photo is handled before the next side is tapped.
        idle()
    }
}

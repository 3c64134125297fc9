/*
 * Opens the settings list from the side menu and checks three of its rows. Check firmware shows
 * the upgrade dialog, and pressing update now ends in a toast that the upgrade could not start.
 * The app type row must be present with its expected text. Report problem starts a chooser whose
 * wrapped mail intent goes to the support address and streams a zip whose first entry is named
 * after today's date.
 */
package com.veldevan.viper.features.settings

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.MainScreenTest
import com.veldevan.viper.model.ScreenType
import java.util.zip.ZipInputStream
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 13: the settings list, the firmware check, the app type and reporting a problem with the logs. */
class SettingsTest : MainScreenTest() {

    @Test
    fun settingsCheckTheFirmwareShowTheAppTypeAndMailTheLogs() {
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.SETTINGS.titleResId))
        val settings = screen(main, SettingsFragment::class.java)
        val list = settings.requireView().findViewById<RecyclerView>(R.id.settingsRecyclerView)

        tapRow(list, "Check firmware")
        val firmware = settings.parentFragmentManager.findFragmentByTag("FirmwareUpgradeDialog") as DialogFragment
        assertTrue(texts(firmware.requireView()).containsAll(listOf("Firmware update", "Later", "Update now")))
        // No device is connected, so updating now only says so.
        firmware.requireView().findViewById<View>(R.id.nowButton).performClick()
        waitForToast("The firmware upgrade could not start.")

        // The type that the first vehicle's trip recording mode gives.
        row(list, "App type: SmartDrive")

        // Android's share sheet, which Robolectric lacks.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        // Drains every activity already recorded as started, so the next one read after the tap is
        // the chooser started by Report problem.
        while (shadowOf(app).nextStartedActivity != null) Unit
        tapRow(list, "Report problem")
        // The started intent is the chooser; the mail itself travels as its EXTRA_INTENT.
        val mail = waitFor("the mail") { shadowOf(app).nextStartedActivity }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf("support@lifedrive.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        val zip = ZipInputStream(app.contentResolver.openInputStream(mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!))
        // The expected entry name is today's date in dd-MM-YYYY form plus .txt, so the check
        // depends on the day the test runs.
        assertEquals(DateTime.now().toString("dd-MM-YYYY") + ".txt", zip.nextEntry.name)
    }
}

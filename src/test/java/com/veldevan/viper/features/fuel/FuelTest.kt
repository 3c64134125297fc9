/*
 * Covers fuel screens opened from the fuel summary. Saving an empty refueling is refused. A photo
 * from the camera goes through a receipt scan, whose values come back to the entry and are saved
 * in standIn. The month list must show the last tapped month's refueling even when two months are
 * tapped in quick succession. The fuel initials screen refuses an amount that is not a number. The
 * helper opens the summary from the side menu and returns whatever screen the tapped button
 * starts.
 */
package com.veldevan.viper.features.fuel

import android.app.Activity
import android.view.View
import android.widget.EditText
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.dropStarted
import com.veldevan.viper.features.held
import com.veldevan.viper.features.lastDialog
import com.veldevan.viper.features.photo
import com.veldevan.viper.features.screen
import com.veldevan.viper.model.ScreenType
import com.veldevan.viper.view.ChevronsRecyclerView
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** Job 30: a refueling entered from a scanned receipt. */
class FuelTest : AppTest() {

    /** Signs in, opens the fuel summary from the side menu and taps [button]; the screen that it opens. */
    private fun openFromFuelSummary(button: Int): Activity {
        // Each test using the helper starts from a fresh sign-in.
        val main = signInToMain().also { app.dropStarted() }
        tapSideMenu(main, main.getString(ScreenType.FUEL.titleResId))
        waitFor("the screen") { main.screen<FuelSummaryFragment>() }.requireView().findViewById<View>(button).performClick()
        return open()
    }

    @Test
    fun emptyFieldsAreRefusedAndAScannedReceiptIsSaved() {
        val entry = openFromFuelSummary(R.id.newRefuelingBtn) as FuelEntryActivity
        // Saving with no fields filled shows the "Fill data" dialog rather than saving.
        shadowOf(entry).clickMenuItem(R.id.action_save)
        waitUntil("the refusal") { "Fill data" in texts(lastDialog()) }

        entry.findViewById<View>(R.id.scanBtn).performClick()
        val camera = waitFor("the camera") { shadowOf(app).nextStartedActivity }
        // The camera intent is answered with a photo. The entry screen then starts the receipt
        // scan, which is captured next.
        shadowOf(entry).receiveResult(camera, Activity.RESULT_OK, photo(app))
        val scanned = waitFor("the receipt") { shadowOf(app).nextStartedActivity }
        val scan = open(scanned) as ScannedReceiptActivity
        // Price total, amount, date, gas station, as read off the receipt.
        for (value in listOf("612.50", "43", "", "Shell Lyngby")) {
            scan.findViewById<EditText>(R.id.etext_value).setText(value)
            scan.findViewById<View>(R.id.btn_next).performClick()
        }
        assertTrue(scan.isFinishing)
        // The scan's own result code and intent are passed back to the entry, because the
        // activities do not share a real task.
        shadowOf(entry).receiveResult(scanned, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        entry.findViewById<EditText>(R.id.odometerValueView).setText("91900")
        shadowOf(entry).clickMenuItem(R.id.action_save)
        waitUntil("the save") { entry.isFinishing }
        val saved = standIn.held().getAsJsonArray("fuelEntries").last().asJsonObject
        // The saved Cost reads "612.5" although "612.50" was typed, so it is held as a number, not
        // as the typed text.
        assertEquals(listOf("Shell Lyngby", "612.5", "43", "91900"), listOf("GasStation", "Cost", "Quantity", "Odometer").map { saved[it].asString })
    }

    @Test
    fun theLastOfTwoMonthsTappedInQuickSuccessionShowsItsRefueling() {
        // The three months before this one hold one refueling each: 42, 39 and 25 litres.
        val month = LocalDate.now().withDayOfMonth(15)
        // The entries are re-dated to day 15 at noon: index 0 is three months back, 1 is two and 2
        // is one. Day 15 exists in every month, so minusMonths never shifts the day. This assumes
        // the held list has exactly three entries.
        standIn.held().getAsJsonArray("fuelEntries").forEachIndexed { i, entry -> entry.asJsonObject.addProperty("RefueledOn", "${month.minusMonths(3L - i)}T12:00:00") }
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.FUEL.titleResId))
        val view = waitFor("the screen") { main.screen<FuelSummaryFragment>() }.requireView()
        // Each text in the daily list is cut at its first space, leaving just the amount, such as
        // "42".
        val amounts = { texts(view.findViewById<View>(R.id.dailyRecyclerView)).map { it.substringBefore(' ') } }
        waitUntil("the first month's refueling") { "42" in amounts() }
        val months = view.findViewById<ChevronsRecyclerView>(R.id.monthlyRecyclerView).recyclerView
        // Swiped to, a month is laid out in the frame before the tap.
        val swipeTo = { position: Int ->
            months.scrollToPosition(position)
            months.measure(View.MeasureSpec.makeMeasureSpec(months.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(months.height, View.MeasureSpec.EXACTLY))
            months.layout(months.left, months.top, months.right, months.bottom)
            months.findViewHolderForAdapterPosition(position)!!.itemView
        }
        // The third month is tapped while the second month's entries are still on their way.
        swipeTo(1).performClick()
        // Both taps happen without waiting. The check passes only if the third month's 25 is shown
        // and the second month's 39 is not, so a late answer to the earlier tap must not replace
        // the later one.
        swipeTo(2).performClick()
        waitUntil("the third month's refueling") { "25" in amounts() && "39" !in amounts() }
    }

    @Test
    fun fuelInitialsRefuseAnAmountThatIsNoNumber() {
        val initials = openFromFuelSummary(R.id.actionStart) as FuelInitialsActivity
        // "4O" ends with a letter O, not a zero, so the amount is not a number and saving must be
        // refused.
        initials.findViewById<EditText>(R.id.amountView).setText("4O")
        initials.findViewById<EditText>(R.id.odometerView).setText("91900")
        shadowOf(initials).clickMenuItem(R.id.action_save)
        waitUntil("the refusal") { "Fill data" in texts(lastDialog()) }
    }
}

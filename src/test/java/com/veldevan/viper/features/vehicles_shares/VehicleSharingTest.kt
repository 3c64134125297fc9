/*
 * Walks the vehicle shares screen from sign-in and the side menu through three checks. A code
 * typed into the enter-code dialog must bring the not-valid toast. The share action's dialog must
 * show the last code in the sharingCodes array from standIn.held(), both before and after a
 * rotation, and Copy must bring its toast. The share with Jonas is then removed through its row's
 * close button and the Remove dialog, with a rotation while that dialog is open. Each step waits
 * on its result, and fragments are looked up again after every rotation rather than kept.
 */
package com.veldevan.viper.features.vehicles_shares

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.held
import com.veldevan.viper.features.lastToast
import com.veldevan.viper.features.screen
import com.veldevan.viper.features.tapText
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 37: vehicle sharing, its codes and dialogs. */
class VehicleSharingTest : AppTest() {

    @Test
    fun anInvalidCodeIsRefusedSharingGivesANewCodeAndAShareIsRemoved() {
        var main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.VEHICLES_SHARES.titleResId))
        // shares and dialog read the var main at each call, so after main = rotate(main) they
        // search the new activity's fragments.
        val shares = { waitFor("the screen") { main.screen<VehiclesSharesFragment>() } }
        waitUntil("the shares") { texts(shares().requireView()).any { "jonas" in it.lowercase() } }
        val dialog = { tag: String -> waitFor(tag) { main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment? } }

        main.findViewById<View>(R.id.actionAdd).performClick()
        val enter = dialog("VehiclesSharingEnterCodeDialog")
        enter.requireView().findViewById<EditText>(R.id.dialogSharingEnterCode).setText("000000")
        assertTrue(enter.requireView().tapText("Done"))
        // lastToast may be null before any toast shows, and the == true comparison turns that into
        // a not-yet for waitUntil.
        waitUntil("the refusal") { lastToast()?.let { "The sharing code is not valid." in texts(it) } == true }

        main.findViewById<View>(R.id.actionShare).performClick()
        var shown = dialog("VehiclesSharingRequestCodeDialog")
        val code = standIn.held().getAsJsonArray("sharingCodes").last().asJsonObject["Code"].asString
        waitUntil("the code") { code in texts(shown.requireView()) }
        // Turned while open, the dialog shows the same code.
        main = rotate(main)
        shown = dialog("VehiclesSharingRequestCodeDialog")
        waitUntil("the code again") { code in texts(shown.requireView()) }
        assertTrue(shown.requireView().tapText("Copy"))
        waitUntil("the copy") { lastToast()?.let { "Sharing code copied" in texts(it) } == true }
        shown.dismiss()

        // The vehicle shared with Jonas, removed from its row's close button and the dialog's Remove,
        // with the phone turned while the dialog asks.
        val view = shares().requireView()
        waitUntil("the shares") { texts(view).any { "jonas" in it.lowercase() } }
        val rows = view.findViewById<RecyclerView>(R.id.vehiclesSharesContent).let { list -> (0 until list.childCount).map(list::getChildAt) }
        // The close button comes from the first row, counting from the Jonas row on, that has one.
        // With no Jonas row, indexOfFirst gives -1 and drop throws, failing the test.
        rows.drop(rows.indexOfFirst { row -> texts(row).any { "jonas" in it.lowercase() } })
            .first { it.findViewById<View>(R.id.vehiclesSharesCloseButton) != null }.findViewById<View>(R.id.vehiclesSharesCloseButton).performClick()
        // This dialog sits in the shares fragment's child fragment manager, not in the activity's
        // like the other two dialogs.
        val remove = { waitFor("the remove dialog") { shares().childFragmentManager.findFragmentByTag("VehiclesSharingRemoveDialog") as DialogFragment? } }
        remove()
        main = rotate(main)
        assertTrue(remove().requireView().tapText("Remove"))
        waitUntil("the share gone") { texts(shares().requireView()).none { "jonas" in it.lowercase() } }
    }
}

package com.veldevan.viper.features.vehicles_shares

import android.view.View
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.held
import com.veldevan.viper.features.lastToast
import com.veldevan.viper.features.screen
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 37: vehicle sharing, its codes. */
class VehicleSharingTest : AppTest() {

    @Test
    fun anInvalidCodeIsRefusedAndSharingGivesANewCode() {
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.VEHICLES_SHARES.titleResId))
        val view = waitFor("the screen") { main.screen<VehiclesSharesFragment>() }.requireView()
        waitUntil("the shares") { texts(view).any { "jonas" in it.lowercase() } }
        val dialog = { tag: String -> waitFor(tag) { main.supportFragmentManager.findFragmentByTag(tag) as DialogFragment? } }

        main.findViewById<View>(R.id.actionAdd).performClick()
        dialog("VehiclesSharingEnterCodeDialog").requireView().apply {
            findViewById<EditText>(R.id.dialogSharingEnterCode).setText("000000")
            findViewById<View>(R.id.dialogSharingCodeDoneButton).performClick()
        }
        waitUntil("the refusal") { lastToast()?.let { "The sharing code is not valid." in texts(it) } == true }

        main.findViewById<View>(R.id.actionShare).performClick()
        val shown = dialog("VehiclesSharingRequestCodeDialog")
        val code = standIn.held().getAsJsonArray("sharingCodes").last().asJsonObject["Code"].asString
        waitUntil("the code") { code in texts(shown.requireView()) }
    }
}

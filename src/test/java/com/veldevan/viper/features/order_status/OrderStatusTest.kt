/*
 * Opens the order status and waits for "Ready for collection", then opens the collection
 * checklist. Only the first switch is ticked before confirming. After the Success toast, the test
 * checks the checklist stored on vehicle 5002 against an exact JSON string.
 */
package com.veldevan.viper.features.order_status

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.veldevan.host.AppTest
import com.veldevan.viper.R
import com.veldevan.viper.features.held
import com.veldevan.viper.features.lastToast
import com.veldevan.viper.features.screen
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 36: the order status and the collection checklist. */
class OrderStatusTest : AppTest() {

    @Test
    fun aVehicleReadyForCollectionSendsItsLabelledChecklist() {
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.ORDER_STATUS.titleResId))
        val view = waitFor("the screen") { main.screen<OrderStatusFragment>() }.requireView()
        waitUntil("the status") { "Ready for collection" in texts(view) }
        view.findViewById<View>(R.id.statusVehicleCollectionButton).performClick()
        assertTrue(texts(view).containsAll(listOf("Vehicle documents received", "Vehicle keys received")))
        // Only the documents are ticked; the keys stay unticked.
        view.findViewById<SwitchCompat>(R.id.collectionOptionSwitchOne).isChecked = true
        view.findViewById<View>(R.id.statusVehicleCollectionConfirmButton).performClick()
        // lastToast can be null; comparing with true treats a missing toast as not yet answered.
        waitUntil("the answer") { lastToast()?.let { "Success" in texts(it) } == true }
        val vehicle = standIn.held().getAsJsonArray("vehicles").map { it.asJsonObject }.first { it["PolicyVehicleUnitId"].asInt == 5002 }
        // An exact string, so field order, the empty Comment and each Checked value must all
        // match.
        assertEquals("[{\"Description\":\"Vehicle documents received\",\"Comment\":\"\",\"Checked\":true},{\"Description\":\"Vehicle keys received\",\"Comment\":\"\",\"Checked\":false}]",
            vehicle.getAsJsonObject("_checklist")["Items"].toString())
    }
}

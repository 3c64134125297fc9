/*
 * Opens contract details from the side menu. It waits until the fragment shows the selected
 * vehicle's data together with the policy's custom field values.
 */
package com.veldevan.viper.features.contract_details

import com.veldevan.viper.features.MainScreenTest
import com.veldevan.viper.model.ScreenType
import org.junit.Test

/** Job 17: the contract details of the selected vehicle, with the policy's custom fields. */
class ContractDetailsTest : MainScreenTest() {

    @Test
    fun contractDetailsShowTheVehicleAndThePolicyFields() {
        val main = signInToMain()
        tapSideMenu(main, main.getString(ScreenType.CONTRACT_DETAILS.titleResId))
        val view = screen(main, ContractDetailsFragment::class.java).requireView()
        // containsAll ignores order and any extra texts, so only the presence of each value is
        // checked.
        waitUntil("the contract") {
            texts(view).containsAll(listOf("Anna", "Skoda Octavia", "TMBJJ7NE0L0000002",
                "Moon white", "CD 67 890", "Tow bar, winter tyres", "Private lease"))
        }
    }
}

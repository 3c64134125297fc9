package com.veldevan.viper.features.diagnostics

import com.veldevan.host.AppTest
import com.veldevan.viper.features.dropStarted
import com.veldevan.viper.model.ScreenType
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 33: the phone and app diagnostics checklist. */
class DiagnosticsTest : AppTest() {

    @Test
    fun theChecklistPassesTheNetworkAndFlagsBatteryOptimisation() {
        val main = signInToMain().also { app.dropStarted() }
        tapSideMenu(main, main.getString(ScreenType.DIAGNOSTICS.titleResId))
        val diagnostics = open()
        assertTrue(diagnostics is DiagnosticsActivity)
        waitUntil("the checklist") { "General items" in texts(diagnostics) }
        // The network is up; battery optimisation is still on for the app, so its row says what to do.
        assertTrue(texts(diagnostics).containsAll(listOf("Info The phone is connected to the internet.", "Action Battery optimisation action")))
    }
}

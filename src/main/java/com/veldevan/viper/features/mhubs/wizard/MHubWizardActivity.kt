/*
 * Hosts the hub setup wizard layout and sends the user to the main screen whenever the skip-setup
 * observable delivers a value while this activity is started.
 */
package com.veldevan.viper.features.mhubs.wizard

import android.os.Bundle

import androidx.lifecycle.Observer

import com.veldevan.viper.R
import com.veldevan.viper.app.MainObserverActivity
import com.veldevan.viper.features.mhubs.onMhubWizardSkipSettupButtonClicked
import com.veldevan.viper.utils.openMainScreen

class MHubWizardActivity : MainObserverActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mhub_wizard)

        onMhubWizardSkipSettupButtonClicked.observe(this, Observer { openMainScreen() })
    }
}

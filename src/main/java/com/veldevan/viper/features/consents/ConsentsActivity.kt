/*
 * Hosts the consents screen and waits for its view model to signal that consents are done. On that
 * signal it saves a completion flag in preferences, then opens the intro screen if intro is
 * enabled and no intro version is stored, or the main screen otherwise.
 */
package com.veldevan.viper.features.consents

import android.os.Bundle
import androidx.activity.viewModels
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsActivity
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.openMainScreen
import com.veldevan.viper.utils.setupStatusBar

class ConsentsActivity : AbsActivity() {

    private val consentsActivityViewModel: ConsentsActivityViewModel by viewModels()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consents)
        setupStatusBar()
        setObservables()
    }

    private fun setObservables() {
        // With this activity as owner, actions arrive only while it is started.
        consentsActivityViewModel.action.observe(this) { it.handleAction() }
    }

    private fun ConsentsActivityViewModel.Action.handleAction() {
        when (this) {
            ConsentsActivityViewModel.Action.CloseConsentsFragment -> {
                finishButtonClicked()
                loadMainScreen()
            }
        }
    }

    fun finishButtonClicked() {
        PrefUtil.setBoolean("PREF_CONSENTS_COMPLETED", true)
    }

    fun loadMainScreen() {
        // A stored version of 0 or less, or the default 0 when the key is missing, means the intro
        // is not done.
        val introVersion = PrefUtil.getInt("PREF_INTRO_SCREEN_COMPLETED_ON_VERSION", 0)
        if (ConfigHelper.isIntroScreenEnabled() && introVersion <= 0) {
            MyApp.getInstance().openIntroScreen(this)
        } else {
            openMainScreen()
        }
    }
}

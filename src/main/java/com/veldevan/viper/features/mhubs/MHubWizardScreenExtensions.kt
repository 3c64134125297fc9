/*
 * Extension helpers for the hub wizard and edit screens. One routes the hardware back key pressed
 * on a view into the wizard view model's skip handler. The other opens the edit dialog for a hub
 * by its peripheral address, using a fragment tag so that a second copy is not added.
 */
package com.veldevan.viper.features.mhubs

import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.features.mhubs.sidemenu.MHubEditDialog
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel

fun View.setBackButtonClickListener(viewModel: MHubWizardContainerViewModel) {
    // Key events reach the listener only while the view holds focus, so it takes focus first; if
    // another view gains focus later, it gets the back key instead.
    this.isFocusableInTouchMode = true
    this.requestFocus()
    this.setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only ACTION_UP calls the skip handler, so one press triggers one call. Returning
            // true for the DOWN event too keeps the back key from reaching the activity.
            if (event.action == KeyEvent.ACTION_UP) viewModel.onSkipButtonClicked()
            true
        } else false
    }
}

fun Fragment.openMhubEditDialog(mHubProcess: MHubProcess) {
    val fragmentTag = MHubEditDialog.TAG

    // The tag lookup on the activity's fragment manager skips creating a dialog while one with the
    // same tag is already present.
    if (this.requireActivity().supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
        MHubEditDialog.createInstance(mHubProcess.peripheralAddress).show(this.requireActivity().supportFragmentManager, fragmentTag)
    }
}

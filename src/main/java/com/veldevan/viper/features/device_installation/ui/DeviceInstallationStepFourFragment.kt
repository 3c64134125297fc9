/*
 * Step four of device installation is a static screen whose next button moves the flow on to step
 * five through the host activity's openFragment.
 */
package com.veldevan.viper.features.device_installation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment

class DeviceInstallationStepFourFragment : AbsFragment() {

    companion object {
        const val TAG = "DeviceInstallationStepFourFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_installation_step_four, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configure views' click listeners
        setClickListeners()
    }

    private fun setClickListeners() {
        // Listeners are attached from onViewCreated because requireView throws before the view
        // exists.
        requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepFourNextButton).setOnClickListener {
            // Open next screen
            openDeviceInstallationStepFiveFragment()
        }
    }

    private fun openDeviceInstallationStepFiveFragment() {
        // The cast requires the host to be DeviceInstallationActivity. The fixed tag makes
        // openFragment ignore a second tap while step five is already in the fragment manager.
        val deviceInstallationStepFiveFragment = DeviceInstallationStepFiveFragment()
        (requireActivity() as DeviceInstallationActivity).openFragment(deviceInstallationStepFiveFragment, "DeviceInstallationStepFiveFragment")
    }

}

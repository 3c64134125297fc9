/*
 * Shows the third installation screen, whose only action is its next button, which asks the
 * hosting DeviceInstallationActivity to open step four. The button is wired in onViewCreated,
 * after inflation, because requireView is only valid once the view exists.
 */
package com.veldevan.viper.features.device_installation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment

class DeviceInstallationStepThreeFragment : AbsFragment() {

    companion object {

        const val TAG: String = "DeviceInstallationStepThreeFragment"

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.fragment_device_installation_step_three,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
    }


    private fun setClickListeners() {

        requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepThreeNextButton)
            .setOnClickListener {
                openDeviceInstallationStepFourFragment()
            }

    }

    private fun openDeviceInstallationStepFourFragment() {
        // The cast assumes the host is DeviceInstallationActivity and throws otherwise; the string
        // is the tag passed along with the new fragment.
        requireActivity().also {
            (it as DeviceInstallationActivity).openFragment(
                DeviceInstallationStepFourFragment(),
                "DeviceInstallationStepFourFragment"
            )
        }
    }

}

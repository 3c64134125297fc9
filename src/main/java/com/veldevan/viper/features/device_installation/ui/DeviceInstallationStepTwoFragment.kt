/*
 * Shows the second installation screen and wires two taps: the next button opens step three
 * through the hosting DeviceInstallationActivity, and a text view asks that activity to open its
 * sliding panel. The listeners are attached in onViewCreated because they look up views through
 * requireView.
 */
package com.veldevan.viper.features.device_installation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment

class DeviceInstallationStepTwoFragment : AbsFragment() {

    companion object {

        const val TAG: String = "EnableDeviceInstallationFragment"

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_device_installation_step_two, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
    }

    private fun setClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.enableDeviceInstallationScreenNextButton)
            .setOnClickListener {
                openDeviceInstallationStepThree()
            }
        requireView().findViewById<TextView>(R.id.enableDeviceInstallationScreenRedLightInvisible)
            .setOnClickListener {
                // The type is checked before the cast, so on another host this tap does nothing
                // instead of throwing.
                if (requireActivity() is DeviceInstallationActivity) {
                    (requireActivity() as DeviceInstallationActivity).openSlidingPanel()
                }
            }
    }

    private fun openDeviceInstallationStepThree() {
        // Unlike the panel tap, this casts without checking, so a host other than
        // DeviceInstallationActivity makes the next button throw.
        requireActivity().also {
            (it as DeviceInstallationActivity).openFragment(
                DeviceInstallationStepThreeFragment(),
                DeviceInstallationStepThreeFragment.TAG
            )
        }
    }

}

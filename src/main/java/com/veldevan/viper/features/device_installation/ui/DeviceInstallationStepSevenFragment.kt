/*
 * Shows the last installation step, whose only action is a finish button that closes the host
 * activity and ends the installation screen.
 */
package com.veldevan.viper.features.device_installation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment

class DeviceInstallationStepSevenFragment : AbsFragment() {


    companion object {
        const val TAG = "DeviceInstallationStepSevenFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_device_installation_step_seven, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        setClickListeners()
    }

    private fun setClickListeners() {
        // Attached in onViewCreated because requireView() throws before a view exists.
        requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepSevenFinish)
            .setOnClickListener {
                finishDeviceInstallation()
            }
    }

    /**
     * Finishing the activity, rather than popping this fragment, closes every step fragment it
     * hosts together instead of returning to an earlier step.
     */
    private fun finishDeviceInstallation() {
        requireActivity().finish()
    }

}

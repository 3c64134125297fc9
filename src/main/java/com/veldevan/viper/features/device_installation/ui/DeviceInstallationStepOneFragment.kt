/*
 * Shows the first installation step. The Next button is enabled only while the shared view model
 * reports that permissions are granted, and the title greets the insured person by first name.
 * Taps are forwarded to DeviceInstallationActivity, which either shows step two or opens its
 * sliding panel.
 */
package com.veldevan.viper.features.device_installation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.device_installation.viewmodel.DeviceInstallationViewModel

class DeviceInstallationStepOneFragment : AbsFragment() {

    /**
     * Scoped to the host activity, so permission state is shared with it and with other fragments
     * of the same activity.
     */
    private val viewModel: DeviceInstallationViewModel by activityViewModels()

    companion object {
        const val TAG = "InitialDeviceInstallationFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_device_installation_step_one, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so updates stop once this view is destroyed.
        viewModel.smartDrivePermissionsGranted.observe(viewLifecycleOwner) { permissionsGranted ->
            requireView().findViewById<AppCompatButton>(R.id.deviceInstallationInitialScreenNextButton).isEnabled =
                permissionsGranted
        }

        val liveInsuredPerson = PortalApi.liveInsuredPerson.value

        // Read once at view creation. A first name X makes the title end in " X!", while a missing
        // person or name leaves just "!".
        val interpunkcja = liveInsuredPerson?.firstName?.let { " $it" } ?: ""

        requireView().findViewById<TextView>(R.id.deviceInstallationInitialScreenTitle).text =
            getString(R.string.device_installation_step_one_title) + interpunkcja + "!"

        setClickListeners()
    }

    private fun setClickListeners() {

        requireView().findViewById<AppCompatButton>(R.id.deviceInstallationInitialScreenNextButton)
            .setOnClickListener {
                openDeviceInstallationStepTwo()
            }


        requireView().findViewById<TextView>(R.id.deviceInstallationInitialScreenDoNotHaveDeviceYet)
            .setOnClickListener {
                (requireActivity() as? DeviceInstallationActivity)?.openSlidingPanel()
            }
    }


    /**
     * Hard cast, so the host must be DeviceInstallationActivity. The sliding-panel listener uses a
     * safe cast and does nothing for any other host.
     */
    private fun openDeviceInstallationStepTwo() {
        (requireActivity() as DeviceInstallationActivity).openFragment(
            DeviceInstallationStepTwoFragment(),
            "EnableDeviceInstallationFragment"
        )
    }
}

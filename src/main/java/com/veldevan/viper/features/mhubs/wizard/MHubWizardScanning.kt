/*
 * The first wizard screen. It offers a skip link and turns a stopped scan into the same skip
 * event, so both paths reach the container's skipButtonClicked observer, which closes the wizard.
 * Its view model comes from the activity and is the same instance the container observes.
 */
package com.veldevan.viper.features.mhubs.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.veldevan.ibeacons.scpBluetoothScanner.common.scpBluetoothScannerErrorLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubErrorType
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.mhubs.setBackButtonClickListener
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel

class MHubWizardScanning : AbsFragment() {

    private val viewModel: MHubWizardContainerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MHubWizardContainerViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mhub_wizard_scanning, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This reaction to SCAN_STOPPED only runs while this screen's view exists. That matches
        // the container's own check, which shows the error toast only on the scanning screen.
        scpBluetoothScannerErrorLiveData.observe(viewLifecycleOwner, Observer {
            if (it.error == MHubErrorType.SCAN_STOPPED) {
                viewModel.onSkipButtonClicked()
            }
        })

        requireView().findViewById<TextView>(R.id.mhubWizardSkip).setOnClickListener {
            viewModel.onSkipButtonClicked()
        }

        // Passes the shared view model to the package-level back key helper, not to the
        // container's private extension of the same name.
        view.setBackButtonClickListener(viewModel)
    }

    companion object {
        @JvmStatic
        fun getInstance(): MHubWizardScanning {
            return MHubWizardScanning()
        }
    }
}

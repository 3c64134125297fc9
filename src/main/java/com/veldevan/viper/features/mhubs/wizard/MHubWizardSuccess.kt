/*
 * The final wizard screen. Its OK button and back key report through the activity-scoped view
 * model it shares with the container, and the screen changes no state itself.
 */
package com.veldevan.viper.features.mhubs.wizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.mhubs.setBackButtonClickListener
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel

class MHubWizardSuccess : AbsFragment() {

    private val viewModel: MHubWizardContainerViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MHubWizardContainerViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_mhub_wizard_success, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() is the same view passed in. The OK tap only notifies the view model; this
        // fragment does no navigation of its own.
        requireView().findViewById<TextView>(R.id.mhubWizardSuccessOkButton)
            .setOnClickListener {
                viewModel.onOkButtonClicked()
            }
        view.setBackButtonClickListener(viewModel)
    }

    companion object {
        /**
         * Creates a fresh screen on each call. The container calls it for every SUCCESS request,
         * but openNextScreen drops the new instance if a SUCCESS fragment is already added.
         */
        @JvmStatic
        fun getInstance(): MHubWizardSuccess {
            return MHubWizardSuccess()
        }
    }
}

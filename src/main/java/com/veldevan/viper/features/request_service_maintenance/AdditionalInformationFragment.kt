/*
 * Collects free-text additional information for a maintenance request. It stores the text in the
 * activity-scoped view model, which the other request steps share. It then moves on to the date
 * and time selection step.
 */
package com.veldevan.viper.features.request_service_maintenance

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment

class AdditionalInformationFragment: BaseFragment() {

    override val contentLayout = R.layout.fragment_additional_information

    override var showTopBgImage = false

    private val viewModel : RequestServiceMaintenanceViewModel by activityViewModels()

    companion object {
        const val TAG = "AdditionalInformationFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    private fun setupClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.additionalInfoConfirmButton)
            .setOnClickListener {
                // The text is stored only when it is non-null, so an empty field is still passed
                // as an empty string. The next step opens in every case.
                requireView().findViewById<EditText>(R.id.additionalInfoLabel).text?.let {
                    viewModel.addAdditionalInformation(it.toString())
                }
                openSelectMaintenanceDatesAndTimesFragment()
            }
    }

    private fun openSelectMaintenanceDatesAndTimesFragment(){
        val currentFragment = SelectMaintenanceDatesAndTimesFragment()
        (requireActivity() as RequestServiceMaintenanceActivity).openFragment(currentFragment, "SelectMaintenanceDatesAndTimesFragment")
    }
}

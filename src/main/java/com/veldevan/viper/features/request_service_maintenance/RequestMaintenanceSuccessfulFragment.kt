/*
 * Shows the order number and workshop company name held by the activity-scoped view model. It
 * closes the hosting activity when the done button is pressed.
 */
package com.veldevan.viper.features.request_service_maintenance

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment

class RequestMaintenanceSuccessfulFragment: BaseFragment() {

    override val contentLayout = R.layout.fragment_request_maintenance_successful

    override var showTopBgImage = false

    private val viewModel : RequestServiceMaintenanceViewModel by activityViewModels()

    companion object {
        const val TAG = "RequestMaintenanceSuccessfulFragment"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        populateData()
        setupClickListeners()
    }

    private fun populateData(){
        // Values are read once when the view is created, so later changes in the view model do not
        // show here.
        requireView().findViewById<TextView>(R.id.requestMaintenanceSuccessOrderNumber).text = requireContext().getString(R.string.request_maintenance_success_order_number, viewModel.orderNumber)
        // When workshop is null, null is passed as the format argument in place of a company name.
        requireView().findViewById<TextView>(R.id.requestMaintenanceSuccessWorkshop).text = requireContext().getString(R.string.request_maintenance_success_workshop, viewModel.workshop?.companyName)
    }

    private fun setupClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.doneButton)
            .setOnClickListener {
                // Finishing the activity leaves all of the request's fragments at once instead of
                // returning to an earlier step.
                requireActivity().finish()
            }
    }
}

/*
 * Reads the odometer reading the user enters, validates it and asks the shared view model to
 * update the mileage. Observers registered in onCreate react to what the view model emits. Success
 * opens the closest-workshop choice step, failure shows an error toast, and loader events swap the
 * input field for a progress bar and back.
 */
package com.veldevan.viper.features.request_service_maintenance

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import es.dmoral.toasty.Toasty

class ConfirmMileageFragment: BaseFragment() {

    override val contentLayout = R.layout.fragment_confirm_mileage

    override var showTopBgImage = false

    private val viewModel : RequestServiceMaintenanceViewModel by activityViewModels()

    companion object {
        const val TAG = "ConfirmMileageFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observers use the fragment itself as lifecycle owner, so they are registered once
        // per fragment instance rather than once per created view.
        setupObservables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }

    private fun setupObservables() {
        viewModel.onOdometerUpdateSuccessful.observe(this) {
            openChooseToFindClosestWorkshopFragment()
        }

        viewModel.showUpdateOdometerFailedMessage.observe(this){error->
            Toasty.error(
                requireContext(),
                error,
                Toast.LENGTH_SHORT
            ).show()
        }

        // While loading, the progress bar replaces the mileage field, its unit label and its
        // underline; hideLoader restores all four views.
        viewModel.showLoader.observe(this) {
            requireView().findViewById<ProgressBar>(R.id.confirmMileageLoader).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.confirmMileageKm).visibility = View.GONE
            requireView().findViewById<View>(R.id.underlineThree).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.confirmMileageValue).visibility = View.GONE
        }

        viewModel.hideLoader.observe(this) {
            requireView().findViewById<ProgressBar>(R.id.confirmMileageLoader).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.confirmMileageKm).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.underlineThree).visibility = View.VISIBLE
            requireView().findViewById<EditText>(R.id.confirmMileageValue).visibility = View.VISIBLE
        }
    }

    private fun setupClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.confirmMileageConfirmButton)
            .setOnClickListener {
                var mileageValue: Long? = null

                // Input counts only if it is non-empty and not just whitespace; otherwise the
                // click does nothing. Non-numeric text, or a number beyond Long range, makes
                // toLongOrNull return null, and that case is also ignored without a message.
                if (requireView().findViewById<EditText>(R.id.confirmMileageValue).length() > 0
                    && !requireView().findViewById<EditText>(R.id.confirmMileageValue).text.isBlank()
                ) {
                    mileageValue = requireView().findViewById<EditText>(R.id.confirmMileageValue).text.toString()
                        .toLongOrNull()

                    if (mileageValue != null){

                        // The mileage is sent as an Int, so larger values are rejected
                        if (mileageValue > Int.MAX_VALUE){
                            // Example: 3000000000 is above Int.MAX_VALUE (2147483647), so this
                            // toast is shown and no update is sent.
                            Toasty.error(requireContext(), getString(R.string.error_update_odometer_value_enter_invalid), Toast.LENGTH_SHORT).show()
                        } else {
                            // The success or failure of this call comes back through the observers
                            // set up in setupObservables, not through a return value.
                            viewModel.updateMileage(mileageValue.toInt())
                        }
                    }
                }
            }
    }

    private fun openChooseToFindClosestWorkshopFragment(){
        val currentFragment = ChooseToFindClosestWorkshopFragment()
        (requireActivity() as RequestServiceMaintenanceActivity).openFragment(currentFragment, "ChooseToFindClosestWorkshopFragment")
    }

}

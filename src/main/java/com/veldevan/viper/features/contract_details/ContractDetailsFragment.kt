/*
 * Shows a contract's customer, vehicle and contract fields in text inputs, fed by
 * ContractDetailsViewModel. The fragment creates the view model in onCreate and subscribes to
 * three LiveData streams. Content fills the fields, while showLoader and hideLoader swap seven
 * input layouts with a progress bar. The values the loader streams emit are ignored, so any
 * emission switches the state.
 */
package com.veldevan.viper.features.contract_details

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.utils.isValid

class ContractDetailsFragment : BaseFragment() {

    override val showTopBgImage: Boolean = false
    override val contentLayout: Int = R.layout.fragment_contract_details

    private lateinit var viewModel: ContractDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so its data survives configuration changes of
        // the fragment.
        viewModel = ViewModelProvider(this).get(ContractDetailsViewModel::class.java)
        setupObservables()
    }

    private fun setupObservables() {
        // The observers use the fragment itself as lifecycle owner, so updates arrive only while
        // it is at least started.
        viewModel.content.observe(this, Observer {
            val vehicle = it.insuredVehicle.vehicle
            // The plate shown comes from the vehicle's licensePlate, not from the content's
            // registrationNumber field.
            val registrationNumber = vehicle.licensePlate
            val color = it.color
            var registrationNumberToShow = registrationNumber
            var colorToShow = color

            // When isValid rejects a value, a single space is shown in its place; for example, an
            // invalid color leaves the color field holding " ".
            if (!registrationNumber.isValid())
                registrationNumberToShow = " "
            if (!color.isValid())
                colorToShow = " "

            requireView().findViewById<TextInputEditText>(R.id.customerNameEditText).setText(it.firstName)
            // Make and model are joined with a space, so make "A" and model "B" give "A B".
            requireView().findViewById<TextInputEditText>(R.id.modelEditText).setText(vehicle.make + " " + vehicle.model)
            requireView().findViewById<TextInputEditText>(R.id.colorEditText).setText(colorToShow)
            requireView().findViewById<TextInputEditText>(R.id.registerNumberEditText).setText(registrationNumberToShow)
            requireView().findViewById<TextInputEditText>(R.id.accessoriesEditText).setText(it.accessories)
            requireView().findViewById<TextInputEditText>(R.id.contractTypeEditText).setText(it.contractType)
            requireView().findViewById<TextInputEditText>(R.id.vinEditText).setText(vehicle.vin)
        })
        viewModel.showLoader.observe(this, Observer {
            // Hides all seven input layouts and shows the progress bar. hideLoader restores
            // exactly the same set, so both lists must change together when a field is added.
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout2).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout7).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout78).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout8).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout9).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout10).visibility = View.GONE
            requireView().findViewById<ProgressBar>(R.id.contractDetailsLoader).visibility = View.VISIBLE
        })
        viewModel.hideLoader.observe(this, Observer {
            // The loader is hidden first, then the same seven layouts are made visible again; the
            // field text is left as it is.
            requireView().findViewById<ProgressBar>(R.id.contractDetailsLoader).visibility = View.GONE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout2).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout7).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout78).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout8).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout9).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.textInputLayout10).visibility = View.VISIBLE
        })
    }
}

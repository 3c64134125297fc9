/*
 * Shows the user's name, email and cellphone in editable fields and hands edits to
 * PersonalDetailsViewModel for checking and saving. The view model is obtained and its LiveData
 * observed in onCreate, while the save listener is attached in onViewCreated once the views exist.
 * Loader events swap the input fields and button for a progress view and back, and each
 * invalid-field event shows an error toast.
 */
package com.veldevan.viper.features.personal_details

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import es.dmoral.toasty.Toasty
import android.view.ViewGroup
import com.veldevan.viper.databinding.FragmentPersonalDetailsBinding

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding
// (the layout sits in BaseFragment's contentLayout container).
private val PersonalDetailsFragment.ui get() = FragmentPersonalDetailsBinding.bind(requireView().findViewById<ViewGroup>(R.id.contentLayout).getChildAt(0))
/**
 * Every accessor goes through ui, which calls requireView and binds the first child of
 * contentLayout again on each read, so these may only be used while the fragment's view exists.
 */
private val PersonalDetailsFragment.nameEditText get() = ui.nameEditText
private val PersonalDetailsFragment.emailEditText get() = ui.emailEditText
private val PersonalDetailsFragment.cellphoneEditText get() = ui.cellphoneEditText
private val PersonalDetailsFragment.textInputLayout get() = ui.textInputLayout
private val PersonalDetailsFragment.textInputLayout3 get() = ui.textInputLayout3
private val PersonalDetailsFragment.textInputLayout4 get() = ui.textInputLayout4
private val PersonalDetailsFragment.profileDetailsSaveButton get() = ui.profileDetailsSaveButton
private val PersonalDetailsFragment.profileDetailsLoader get() = ui.profileDetailsLoader

class PersonalDetailsFragment: BaseFragment() {

    override val contentLayout: Int = R.layout.fragment_personal_details
    private lateinit var viewModel: PersonalDetailsViewModel
    override val showTopBgImage: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so one view model instance, and the single user fetch its init
        // starts, survives configuration changes.
        viewModel = ViewModelProvider(this).get(PersonalDetailsViewModel::class.java)

        // The fragment itself is the observer owner; LiveData delivers only while the owner is at
        // least started, which for a fragment comes after onViewCreated, so the view accessors
        // used inside can resolve.
        setupObservables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the view, so unlike the observers it cannot be set up in onCreate.
        setupClickListeners()
    }

    private fun setupObservables() {
        viewModel.user.observe(this, Observer { user ->
            nameEditText.setText(user.contacts.name.toString())
            emailEditText.setText(user.contacts.email.toString())
            cellphoneEditText.setText(user.contacts.phone.toString())
        })

        // The form (three input layouts and the save button) and the loader are shown as exclusive
        // sets: this hides the form, and hideLoader below restores it.
        viewModel.showLoader.observe(this, Observer {
            textInputLayout.visibility = View.GONE
            textInputLayout3.visibility = View.GONE
            textInputLayout4.visibility = View.GONE
            profileDetailsSaveButton.visibility = View.GONE
            profileDetailsLoader.visibility = View.VISIBLE
        })

        viewModel.hideLoader.observe(this, Observer {
            profileDetailsLoader.visibility = View.GONE
            textInputLayout.visibility = View.VISIBLE
            textInputLayout3.visibility = View.VISIBLE
            textInputLayout4.visibility = View.VISIBLE
            profileDetailsSaveButton.visibility = View.VISIBLE
        })

        // The view model stops at the first failing field, so a single save triggers at most one
        // of these three toasts.
        viewModel.nameFieldInvalid.observe(this, Observer {
            Toasty.error(requireContext(), getString(R.string.personal_details_name_field_error), Toast.LENGTH_SHORT).show()
        })

        viewModel.emailFieldInvalid.observe(this, Observer {
            Toasty.error(requireContext(), getString(R.string.personal_details_email_field_error), Toast.LENGTH_SHORT).show()
        })

        viewModel.cellphoneFieldInvalid.observe(this, Observer {
            Toasty.error(requireContext(), getString(R.string.personal_details_cellphone_field_error), Toast.LENGTH_SHORT).show()
        })
    }

    private fun setupClickListeners() {
        profileDetailsSaveButton.setOnClickListener {
            nameEditText.clearFocus()
            cellphoneEditText.clearFocus()
            emailEditText.clearFocus()

            val name = nameEditText.text.toString()
            val email = emailEditText.text.toString()
            val cellPhone = cellphoneEditText.text.toString()
            // Values are passed untrimmed; all checking, and the save request once they pass,
            // happens in validateFields.
            viewModel.validateFields(name, email, cellPhone)
        }
    }

}

/*
 * A screen where the user types the current password and the new one twice and asks to change it.
 * The save button clears focus on all three fields and passes their texts to
 * ChangePasswordViewModel, which does all validation and the server call. The IME Done action on
 * the last field clicks the same button. Loader and toast feedback come only from the view model's
 * events, which are observed after the view exists.
 */
package com.veldevan.viper.features.change_password

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import es.dmoral.toasty.Toasty

class ChangePasswordFragment : BaseFragment() {

    companion object {
        const val FRAGMENT_KEY = "ChangePasswordFragment"
    }

    override val contentLayout = R.layout.fragment_change_password
    override val showTopBgImage = false

    private lateinit var viewModel: ChangePasswordViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to this fragment, so the view model and any request in progress survive
        // configuration changes.
        viewModel = ViewModelProvider(this).get(ChangePasswordViewModel::class.java)

        // Must run after viewModel is assigned, since it reads its LiveData fields.
        setupObservables()

        requireView().findViewById<AppCompatButton>(R.id.saveButton).setOnClickListener {
            requireView().findViewById<TextInputEditText>(R.id.currentEditText).clearFocus()
            requireView().findViewById<TextInputEditText>(R.id.newEditText).clearFocus()
            requireView().findViewById<TextInputEditText>(R.id.newAgainEditText).clearFocus()
            viewModel.validateAndChangePassword(
                requireView().findViewById<TextInputEditText>(R.id.currentEditText).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.newEditText).text.toString(),
                requireView().findViewById<TextInputEditText>(R.id.newAgainEditText).text.toString()
            )
        }

        // Returns handled, which stays false, so the editor action is reported as not consumed.
        requireView().findViewById<TextInputEditText>(R.id.newAgainEditText).setOnEditorActionListener { v, actionId, event ->
            var handled = false
            if(actionId == EditorInfo.IME_ACTION_DONE){
                requireView().findViewById<AppCompatButton>(R.id.saveButton).callOnClick()
            }
            handled
        }

        // Masks the typed characters in all three fields.
        requireView().findViewById<TextInputEditText>(R.id.currentEditText).transformationMethod = PasswordTransformationMethod()
        requireView().findViewById<TextInputEditText>(R.id.newEditText).transformationMethod = PasswordTransformationMethod()
        requireView().findViewById<TextInputEditText>(R.id.newAgainEditText).transformationMethod = PasswordTransformationMethod()

    }

    private fun setupObservables() {
        // Bound to viewLifecycleOwner so the observers stop when the view is destroyed and are
        // added again with a new view.
        viewModel.showLoader.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FrameLayout>(R.id.loaderView).visibility = View.VISIBLE
        })

        viewModel.hideLoader.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FrameLayout>(R.id.loaderView).visibility = View.GONE
        })

        viewModel.changeSuccess.observe(viewLifecycleOwner, Observer {
            Toasty.success(requireContext(), getString(R.string.password_changed), Toasty.LENGTH_LONG).show()
        })

        viewModel.changeFailed.observe(viewLifecycleOwner, Observer {
            // Shows the message the view model chose, either a local validation error or text
            // derived from the server response.
            Toasty.error(requireContext(), it.toString(), Toasty.LENGTH_LONG).show()
        })
    }



}

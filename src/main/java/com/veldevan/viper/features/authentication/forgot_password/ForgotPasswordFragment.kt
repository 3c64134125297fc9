/*
 * Lets a user request a password reset by username and shows the outcome. The view model is
 * created and observed in onCreate, so its loader, success and failure events reach this screen,
 * and onViewCreated wires the inputs that pass the username to attemptPasswordReset. On success
 * the screen either moves on to the new-password step or shows a toast and clears the field,
 * depending on a config flag. A close button fades in after a delay and is hidden again on back or
 * tap, and onDestroyView cancels a reveal that is still pending.
 */
package com.veldevan.viper.features.authentication.forgot_password

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.ConfigHelper
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ForgotPasswordFragment : AbsFragment(), View.OnKeyListener {
    /**
     * Assigned in onCreate before setupObservables runs, so the observers are registered before
     * the view exists.
     */
    private lateinit var viewModel: ForgotPasswordViewModel
    /**
     * Holds the delayed close-button reveal so onDestroyView can cancel it; null when no reveal is
     * pending.
     */
    private var revealJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment, so the same view model instance survives configuration changes
        // of this screen.
        viewModel = ViewModelProvider(this).get(ForgotPasswordViewModel::class.java)
        setupObservables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.closeButton).visibility =
            View.GONE
        requireView().findViewById<ImageButton>(R.id.closeButton).background =
            ColorHelper.tintedDrawable(
                requireContext(), R.drawable.ic_arrow_up,
                R.color.login_image_button
            )
        // Waits the platform's long animation time, then fades the button from fully transparent
        // to opaque over 300 ms; it runs on the main thread because it touches views.
        revealJob = GlobalScope.launch(Dispatchers.Main) { // launch coroutine in the main thread
            val longAnimationDuration = MyApp.instance.applicationContext.resources.getInteger(
                android.R.integer.config_longAnimTime
            )
            // suspend the coroutine for the long animation duration
            delay(longAnimationDuration.toLong())
            requireView().findViewById<ImageButton>(R.id.closeButton).apply {
                alpha = 0f
                visibility = View.VISIBLE
                animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(null)
            }
        }

        //hide the close button when the back key is pressed
        view.isFocusableInTouchMode = true
        // The root must hold focus to receive key events; the username field gets the same
        // listener because focus moves there while typing.
        view.requestFocus()
        view.setOnKeyListener(this)
        requireView().findViewById<TextInputEditText>(R.id.usernameEditText).setOnKeyListener(this)
        // Tapping hides the button first, then pops back through the activity's nav host
        // controller.
        requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener {
            it.visibility = View.GONE
            Navigation.findNavController(
                requireActivity(),
                com.veldevan.lifeDriveBLE.R.id.nav_host_fragment
            ).navigateUp()
        }
        // Submits the current field text as typed; clearing focus afterwards moves focus off the
        // username field.
        requireView().findViewById<AppCompatButton>(R.id.resetButton).setOnClickListener {
            viewModel.attemptPasswordReset(
                requireView().findViewById<TextInputEditText>(R.id.usernameEditText).text.toString()
            )
            requireView().findViewById<TextInputEditText>(R.id.usernameEditText).clearFocus()
        }
        // Pressing Done on the keyboard runs the reset button's click handler, so both paths share
        // one submit; returning false leaves the keyboard's own Done handling in place.
        requireView().findViewById<TextInputEditText>(R.id.usernameEditText)
            .setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    requireView().findViewById<AppCompatButton>(R.id.resetButton).callOnClick()
                }
                false
            }
    }

    override fun onDestroyView() {
        // Cancelling stops a pending reveal from calling requireView after the view is gone, where
        // it would throw.
        revealJob?.cancel()
        revealJob = null
        super.onDestroyView()
    }

    /**
     * Only hides the close button on a back key press; returning false lets the back press go on
     * to normal navigation.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if ((event?.action == KeyEvent.ACTION_DOWN) &&
            (keyCode == KeyEvent.KEYCODE_BACK)
        ) {
            requireView().findViewById<ImageButton>(R.id.closeButton).visibility =
                View.GONE
        }
        return false
    }

    private fun setupObservables() {
        // Observed with the fragment as lifecycle owner, so callbacks arrive only while the
        // fragment is at least started.
        viewModel.resetSuccess.observe(this) {
            // When the config asks for a reset code, the user moves on to the new-password step;
            // otherwise the reset is complete and the field is cleared for another attempt.
            if (ConfigHelper.useResetPasswordCode()) {
                findNavController().navigate(R.id.action_new_password)
            } else {
                Toasty.success(
                    requireContext(),
                    R.string.password_reset_successful, Toast.LENGTH_LONG
                ).show()
                requireView().findViewById<TextInputEditText>(R.id.usernameEditText).setText("")
            }
        }
        viewModel.resetFailed.observe(this) {
            // The payload is a ready-made message from the view model, such as the empty-username
            // text, the user-not-found text or the server's own message.
            Toasty.error(requireContext(), it.toString(), Toast.LENGTH_LONG).show()
        }
        // The progress overlay is shown and hidden by two separate events rather than by one
        // boolean value.
        viewModel.showLoader.observe(this) {
            requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.VISIBLE
        }
        viewModel.hideLoader.observe(this) {
            requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.GONE
        }
    }
}

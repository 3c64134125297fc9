/*
 * Shows the login screen, sends the typed credentials to LoginViewModel and reacts to its results.
 * onCreate gets the view model and subscribes to its four streams. onViewCreated underlines the
 * links, shows or hides the register and settings buttons from ConfigHelper flags and wires the
 * clicks. A login tap passes the username and password to attemptLogin, and the view model answers
 * through loginSuccess, loginFailureMessage, showLoader and hideLoader. On success the fragment
 * chooses the next destination from eMagerBuild, config flags and saved preferences, then finishes
 * its activity.
 */
package com.veldevan.viper.features.authentication.login

import android.graphics.Paint
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.eMagerBuild
import es.dmoral.toasty.Toasty
import com.veldevan.viper.databinding.FragmentLoginBinding

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding.
private val View.forgotPasswordButton get() = FragmentLoginBinding.bind(this).forgotPasswordButton
/**
 * Each access calls bind again on its receiver, which in this fragment is always requireView(),
 * the root inflated from R.layout.fragment_login.
 */
private val View.registerButton get() = FragmentLoginBinding.bind(this).registerButton
private val View.settingsButton get() = FragmentLoginBinding.bind(this).settingsButton
private val View.loginButton get() = FragmentLoginBinding.bind(this).loginButton
private val View.usernameEditText get() = FragmentLoginBinding.bind(this).usernameEditText
private val View.passwordEditText get() = FragmentLoginBinding.bind(this).passwordEditText
private val View.progress get() = FragmentLoginBinding.bind(this).progress

class LoginFragment : AbsFragment() {

    private lateinit var viewModel : LoginViewModel

    companion object {
        private const val TAG = "LoginFragment"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_login, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model must be assigned before setupObservables reads it; the observers use the
        // fragment itself as lifecycle owner, so they are registered once per fragment instance.
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        setupObservables()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The underline is added with a bitwise OR, so any paint flags the layout already set are
        // kept.
        requireView().forgotPasswordButton.paintFlags = requireView().forgotPasswordButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        requireView().registerButton.paintFlags = requireView().registerButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        // Register stays visible if either registration mode is on; with both off it is INVISIBLE
        // and still takes its space, while settingsButton below uses GONE and frees it.
        if (!ConfigHelper.isRegistrationEnabled() && !ConfigHelper.isOtpRegistrationEnabled()) {
            requireView().registerButton.visibility = View.INVISIBLE
        } else {
            requireView().registerButton.visibility = View.VISIBLE
        }

        if (ConfigHelper.isChangeServerFeatureEnabled()) {
            requireView().settingsButton.visibility = View.VISIBLE
        } else {
            requireView().settingsButton.visibility = View.GONE
        }

        requireView().settingsButton.background =
            ColorHelper.tintedDrawable(
                requireContext(),
                R.drawable.ic_settings,
                R.color.login_image_button
            )

        requireView().registerButton.setOnClickListener {
            // When both flags are on, OTP registration wins; action_register is used only when OTP
            // registration is off.
            val registerAction = if (ConfigHelper.isOtpRegistrationEnabled()){
                R.id.action_register_otp
            } else {
                R.id.action_register
            }
            Navigation.findNavController(it).navigate(registerAction)
        }

        requireView().forgotPasswordButton.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.action_forgot_password)
        }

        requireView().settingsButton.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.action_login_preferences)
        }

        requireView().loginButton.setOnClickListener {
            // Empty fields are not checked here; attemptLogin rejects them and reports through
            // loginFailureMessage.
            requireView().usernameEditText.clearFocus()
            requireView().passwordEditText.clearFocus()

            val username = requireView().usernameEditText.text.toString()
            val password = requireView().passwordEditText.text.toString()
            viewModel.attemptLogin(username, password)
        }

        // The keyboard's Done key runs the same code as a tap on loginButton; returning false
        // leaves the event unconsumed, so the default editor action handling still runs.
        requireView().passwordEditText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) requireView().loginButton.callOnClick()
            return@setOnEditorActionListener false
        }
        // Masking comes from this transformation, and the input type set below also marks the
        // field as a password.
        requireView().passwordEditText.transformationMethod = PasswordTransformationMethod()
        requireView().passwordEditText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
    }

    private fun setupObservables() {
        viewModel.loginSuccess.observe(this, Observer {
            // The eMagerBuild branch skips the consent and intro checks; otherwise consents come
            // first, then the intro, then the normal destination. For example, with consents
            // enabled and PREF_CONSENTS_COMPLETED false, action_consents is chosen even if the
            // intro was never completed; a missing intro pref reads as 0 and counts as not
            // completed.
            if (requireActivity().eMagerBuild()) {
                Navigation.findNavController(requireView().loginButton).navigate(R.id.action_login_image_recognition_only)
            } else {
                val lastVersionCompleted = PrefUtil.getInt("PREF_INTRO_SCREEN_COMPLETED_ON_VERSION", 0)
                val isConsentAgreed = PrefUtil.getBoolean("PREF_CONSENTS_COMPLETED", false)

                val action =
                    when {
                        (ConfigHelper.isConsentsEnabled() && !isConsentAgreed) -> R.id.action_consents
                        (ConfigHelper.isIntroScreenEnabled() && lastVersionCompleted <= 0) -> R.id.action_intro

                        else -> R.id.action_login
                    }
                Navigation.findNavController(requireView().loginButton).navigate(action)
            }
            // In both branches the hosting activity is finished right after navigate is called.
            activity?.finish()
        })

        // Every failure, including the empty-field check, is shown as a long error toast.
        viewModel.loginFailureMessage.observe(this, Observer {
            val msg = it.toString()
            Toasty.error(requireContext(), msg, Toast.LENGTH_LONG).show()
        })

        // Only the event matters for the two loader streams; their values are ignored.
        viewModel.showLoader.observe(this, Observer {
            requireView().progress.visibility = View.VISIBLE
        })

        viewModel.hideLoader.observe(this, Observer {
            requireView().progress.visibility = View.GONE

        })
    }
}

/*
 * Shows the registration form, hands the trimmed field values to RegisterViewModel, and reacts to
 * the ViewModel's LiveData events with toasts, a loading overlay and navigation. The ViewModel and
 * its observers are set up once in onCreate, with the fragment as lifecycle owner; the views are
 * wired later in onViewCreated, which calls setView and then setClickListeners. The share code and
 * policy number fields lock each other out through two text watchers, so typing in one disables
 * the other. The close button starts hidden, fades in after a delay, and is hidden again when it
 * is tapped or when the back key goes down.
 */
package com.veldevan.viper.features.authentication.register

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.FileUtil
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.openUri
import com.veldevan.viper.utils.setTextWithLink
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Also acts as the key listener for both the root view and the username field, so back presses on
 * either reach onKey.
 */
class RegisterFragment : AbsFragment(), View.OnKeyListener {

    private lateinit var viewModel: RegisterViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register, container, false)
    }

    /**
     * The ViewModel is scoped to this fragment. Observers are attached here rather than per view
     * creation, so each LiveData gets one observer for the fragment's lifetime.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)
        setupObservables()
    }

    /**
     * setView runs before setClickListeners, and both look views up through requireView, so the
     * view must already be attached at this point.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setView(view)
        setClickListeners()

        // Mask the password and disable suggestions (TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        requireView().findViewById<TextInputEditText>(R.id.passwordEditText)
            .apply { transformationMethod = PasswordTransformationMethod() }
        requireView().findViewById<TextInputEditText>(R.id.passwordEditText)
            .apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS }

        requireView().findViewById<TextInputEditText>(R.id.confirmPasswordEditText)
            .apply { transformationMethod = PasswordTransformationMethod() }
        requireView().findViewById<TextInputEditText>(R.id.confirmPasswordEditText)
            .apply { inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS }
    }

    /**
     * Acts only on ACTION_DOWN of the back key and ignores the matching up event. It returns
     * false, so the event is not consumed and normal back handling still runs after the close
     * button is hidden.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    requireView().findViewById<ImageButton>(R.id.closeButton).apply { visibility = View.GONE }
                }
            }
        }
        return false
    }

    /**
     * Wires the close button, the register button and the two text watchers that make the share
     * code and policy number fields mutually exclusive.
     */
    private fun setClickListeners() {

        requireView().findViewById<ImageButton>(R.id.closeButton).apply {
            this.setOnClickListener {
                // The button is hidden before navigating up, so it is already gone during the
                // transition. The nav controller is found through the activity and its
                // nav_host_fragment id.
                this.visibility = View.GONE
                Navigation
                    .findNavController(requireActivity(), com.veldevan.lifeDriveBLE.R.id.nav_host_fragment)
                    .navigateUp()
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.registerButton).apply {
            this.setOnClickListener {
                // Every value is trimmed, so a password entered as " abc " is submitted as "abc",
                // and a field holding only spaces is sent as an empty string.
                val userName = requireView().findViewById<TextInputEditText>(R.id.usernameEditText).text.toString().trim()
                val policyNumber = requireView().findViewById<TextInputEditText>(R.id.policyNumberEditText).text.toString().trim()
                val password = requireView().findViewById<TextInputEditText>(R.id.passwordEditText).text.toString().trim()
                val retypePassword = requireView().findViewById<TextInputEditText>(R.id.confirmPasswordEditText).text.toString().trim()
                val shareCode = requireView().findViewById<TextInputEditText>(R.id.shareCodeEditText).text.toString().trim()

                // Validation and the request itself are left to the ViewModel; the outcome comes
                // back through the observers set up in setupObservables.
                viewModel.attemptRegistrationUsingShareCode(userName, policyNumber, password, retypePassword, shareCode)

                // Clear focus on all input fields
                requireView().findViewById<TextInputEditText>(R.id.usernameEditText).clearFocus()
                requireView().findViewById<TextInputEditText>(R.id.policyNumberEditText).clearFocus()
                requireView().findViewById<TextInputEditText>(R.id.passwordEditText).clearFocus()
                requireView().findViewById<TextInputEditText>(R.id.confirmPasswordEditText).clearFocus()
                requireView().findViewById<TextInputEditText>(R.id.shareCodeEditText).clearFocus()
            }
        }

        requireView().findViewById<TextInputEditText>(R.id.shareCodeEditText).apply {
            addTextChangedListener(object : TextWatcher {
                // After trimming, isNotEmpty already implies isNotBlank. For example, typing "A"
                // disables the policy number field and dims its container to 0.3 alpha, while
                // deleting back to "" or " " re-enables it at full alpha.
                override fun afterTextChanged(s: Editable?) {
                    val shareCode = requireView().findViewById<TextInputEditText>(R.id.shareCodeEditText).text.toString().trim()
                    if (shareCode.isNotEmpty() && shareCode.isNotBlank()) {
                        // Disable policy number field while a share code is entered
                        requireView().findViewById<TextInputEditText>(R.id.policyNumberEditText).isEnabled = false
                        requireView().findViewById<TextInputEditText>(R.id.policyNumberEditText).clearFocus()
                        requireView().findViewById<TextInputLayout>(R.id.policyNumberEditTextContainer).alpha = 0.3f
                    } else {
                        // Enable policy number field
                        requireView().findViewById<TextInputEditText>(R.id.policyNumberEditText).isEnabled = true
                        requireView().findViewById<TextInputLayout>(R.id.policyNumberEditTextContainer).alpha = 1f
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }

        requireView().findViewById<TextInputEditText>(R.id.policyNumberEditText).apply {
            addTextChangedListener(object : TextWatcher {
                // Mirrors the share code watcher. Because a disabled field cannot be typed into,
                // text can normally be entered in only one of the two fields at a time.
                override fun afterTextChanged(s: Editable?) {
                    val policyNumber = requireView().findViewById<TextInputEditText>(R.id.policyNumberEditText).text.toString().trim()
                    if (policyNumber.isNotEmpty() && policyNumber.isNotBlank()) {
                        // Disable share code field while a policy number is entered
                        requireView().findViewById<TextInputEditText>(R.id.shareCodeEditText).isEnabled = false
                        requireView().findViewById<TextInputEditText>(R.id.shareCodeEditText).clearFocus()
                        requireView().findViewById<TextInputLayout>(R.id.shareCodeEditTextContainer).alpha = 0.3f
                    } else {
                        // Enable share code field
                        requireView().findViewById<TextInputEditText>(R.id.shareCodeEditText).isEnabled = true
                        requireView().findViewById<TextInputLayout>(R.id.shareCodeEditTextContainer).alpha = 1f
                    }
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    /**
     * Sets the initial visibility of the close button, the share code field and the terms link,
     * starts the delayed reveal of the close button, and routes key events to onKey.
     */
    private fun setView(view: View) {

        // Starts GONE; the coroutine further down makes it visible with a fade.
        requireView().findViewById<ImageButton>(R.id.closeButton).apply {
            this.visibility = View.GONE
        }

        requireView().findViewById<ImageButton>(R.id.closeButton).apply {
            this.background = ColorHelper.tintedDrawable(requireContext(), R.drawable.ic_arrow_up, R.color.login_image_button)
        }

        // Hide the share code field when registration with shares is disabled
        if (!ConfigHelper.isRegistrationWithSharesEnabled()) {
            requireView().findViewById<TextInputLayout>(R.id.shareCodeEditTextContainer).apply {
                this.visibility = View.GONE
            }
        }

        // Terms and conditions link
        if (resources.getBoolean(R.bool.registration_show_terms_link)) {

            requireView().findViewById<TextView>(R.id.termsAndConditionsLabel).apply {
                this.visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.termsAndConditionsLabel)
                .setTextWithLink(
                    getString(R.string.login_register_terms_and_conditions_description),
                    getString(R.string.login_register_terms_and_conditions_link),
                    null
                ) {
                    // A bundled PDF asset takes precedence: it is copied to the cache and opened.
                    // If the copy returns null, the tap does nothing. Only when no file name is
                    // configured does the code fall back to the agreement URL.
                    val fileName = ConfigHelper.getRegistrationWithSharesAgreementPdf()
                    if (!fileName.isNullOrEmpty()) {
                        val uri = FileUtil.copyAssetToCache(fileName)
                        if (uri != null) {
                            openUri(uri)
                        }
                    } else {
                        val url = ConfigHelper.getRegistrationWithSharesAgreementUrl()
                        if (url.isNullOrBlank()) {
                            Toasty.warning(requireContext(), getString(R.string.terms_and_conditions_url_not_found)).show()
                        } else {
                            // A blank or missing URL has already shown a warning toast above, so
                            // only a non-blank URL reaches this ACTION_VIEW intent.
                            val uri = Uri.parse(url)
                            Intent(Intent.ACTION_VIEW, uri).apply {
                                startActivity(this)
                            }
                        }
                    }
                }
        } else {
            requireView().findViewById<TextView>(R.id.termsAndConditionsLabel).apply {
                this.visibility = View.GONE
            }
        }

        // Runs on the main thread. It waits config_longAnimTime milliseconds, despite the
        // variable's name, and then fades the close button from alpha 0 to 1 over 300 ms.
        GlobalScope.launch(Dispatchers.Main) {
            val mActivity = MyApp.instance
            val shortAnimationDuration =
                mActivity.applicationContext.resources.getInteger(android.R.integer.config_longAnimTime)

            delay(shortAnimationDuration.toLong())
            // The view is read through view? at this point, so if the fragment's view is gone when
            // the delay ends, the block does nothing.
            this@RegisterFragment.view?.findViewById<ImageButton>(R.id.closeButton)?.apply {
                this.alpha = 0f
                this.visibility = View.VISIBLE
                this.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(null)
            }
        }

        // The root must be focusable in touch mode and hold focus for its key listener to receive
        // the back key. The username field gets the same listener so back still works while it has
        // focus.
        view.apply {
            this.isFocusableInTouchMode = true
            this.requestFocus()

            this.setOnKeyListener(this@RegisterFragment)
        }
        requireView().findViewById<TextInputEditText>(R.id.usernameEditText).apply {
            this.setOnKeyListener(this@RegisterFragment)
        }
    }

    /**
     * Observers call requireView, so they rely on the ViewModel emitting only while the fragment's
     * view exists.
     */
    private fun setupObservables() {
        viewModel.registrationSuccess.observe(this, Observer {
            Toasty.success(requireContext(), R.string.account_registration_successful, Toast.LENGTH_LONG).show()

            // Both preferences fall back to defaults when unset: version 0 and consents not
            // completed.
            val currentVersion = PrefUtil.getInt("PREF_INTRO_SCREEN_COMPLETED_ON_VERSION", 0)
            val consentsCompleted = PrefUtil.getBoolean("PREF_CONSENTS_COMPLETED", false)

            // Consents come first, then the intro, then login. For example, with consents enabled
            // and completed, intro enabled and a stored version of 0, the destination is
            // action_intro.
            findNavController().navigate(
                when {
                    ConfigHelper.isConsentsEnabled() && !consentsCompleted -> R.id.action_consents
                    ConfigHelper.isIntroScreenEnabled() && currentVersion <= 0 -> R.id.action_intro
                    else -> R.id.action_login
                }
            )

            // The hosting activity is finished right after the navigate call.
            activity?.finish()
        })

        // The error value is shown through its toString, whatever type the ViewModel emits.
        viewModel.registrationFailed.observe(this, Observer { error ->
            Toasty.error(requireContext(), error.toString(), Toast.LENGTH_LONG).show()
        })

        // Separate show and hide events toggle the progress overlay; the values they carry are
        // ignored.
        viewModel.showLoader.observe(this, Observer {
            requireView().findViewById<FrameLayout>(R.id.progress).apply {
                this.visibility = View.VISIBLE
            }
        })

        viewModel.hideLoader.observe(this, Observer {
            requireView().findViewById<FrameLayout>(R.id.progress).apply {
                this.visibility = View.GONE
            }
        })
    }
}

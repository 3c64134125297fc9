/*
 * Registration screen that collects email, phone, an optional username, gender, birth year and
 * zip, checks them, and asks RegisterOtpViewModel to register. When registration succeeds, the
 * result pair is handed to the activity-scoped OtpViewModel and the screen navigates to the OTP
 * step. Gender and birth year are picked in dialogs whose results come back through the listener
 * callbacks, matched by tag. onViewCreated wires the observers first, then the view, then the
 * click handlers. The close button starts hidden, fades in after a delay, and is hidden again on
 * back or tap.
 */
package com.veldevan.viper.features.authentication.register

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.google.android.material.textfield.TextInputLayout
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.dialog.PickYearDialog
import com.veldevan.viper.dialog.SingleChoiceDialog
import com.veldevan.viper.features.authentication.login.OtpViewModel
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.setTextWithLink

import es.dmoral.toasty.Toasty

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class RegisterOtpFragment : Fragment(), View.OnKeyListener, SingleChoiceDialog.Listener, PickYearDialog.Listener {
    companion object {
        /**
         * These tags route dialog results; onItemChosen and onYearSet ignore any other tag.
         */
        private const val DLG_GENDER = "DLG_GENDER"
        private const val DLG_BIRTH_YEAR = "DLG_BIRTH_YEAR"
    }

    private val viewModel: RegisterOtpViewModel by viewModels()
    /**
     * Scoped to the activity, so the OTP destination reads the same instance that onOtpRequested
     * fills here.
     */
    private val otpViewModel: OtpViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_register_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservables()
        setupView(view)
        setClickListeners()
    }

    /**
     * Set on the root view by setupView. Only a back key-down hides the close button. Returning
     * false leaves the event unconsumed, so normal back handling still runs.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event != null) {
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        view?.findViewById<ImageButton>(R.id.closeButton)!!.visibility = View.GONE
                    }
                }
            }
        }

        return false
    }

    private fun setClickListeners() {
        // The button hides itself before navigating up.
        view?.findViewById<ImageButton>(R.id.closeButton)!!.setOnClickListener {
            it.visibility = View.GONE
            findNavController().navigateUp()
        }

        view?.findViewById<AppCompatButton>(R.id.registerButton)?.setOnClickListener {
            if (checkData()) {
                // Read once because it is also the username fallback.
                val email = view?.findViewById<TextInputLayout>(R.id.emailContainer)!!.editText?.text.toString()
                viewModel.register(
                    username = view?.findViewById<TextInputLayout>(R.id.userNameContainer)?.editText?.text
                        ?.takeIf { it.isNotEmpty() }
                        ?.toString()
                        ?: email,
                    email = email,
                    phone = view?.findViewById<TextInputLayout>(R.id.phoneContainer)!!.editText?.text.toString(),
                    gender = view?.findViewById<TextView>(R.id.genderView)?.text
                        ?.takeIf { it.isNotEmpty() }
                        ?.toString(),
                    birthYear = view?.findViewById<TextView>(R.id.birthYearView)?.text
                        ?.takeIf { it.isNotEmpty() }
                        ?.toString()
                        ?.toInt(),
                    zip = view?.findViewById<TextInputLayout>(R.id.zipContainer)!!.editText?.text
                        ?.takeIf { it.isNotEmpty() }
                        ?.toString(),
                    termsAcceptedDate = DateTime.now().toString(),
                )
            }
        }

        view?.findViewById<LinearLayout>(R.id.genderContainer)?.setOnClickListener {
            // The chosen localized label itself becomes the gender value sent to register.
            SingleChoiceDialog.show(
                fragment = this,
                tag = DLG_GENDER,
                title = getString(R.string.login_register_gender_select_title),
                items = listOf(
                    getString(R.string.login_register_gender_male_title),
                    getString(R.string.login_register_gender_female_title),
                )
            )
        }

        view?.findViewById<LinearLayout>(R.id.birthYearContainer)?.setOnClickListener {
            // The picker opens on the current year.
            PickYearDialog.show(
                fragment = this,
                yearSelected = DateTime.now(),
                title = getString(R.string.login_register_birthday_select_title),
                tag = DLG_BIRTH_YEAR,
            )
        }
    }

    private fun setupView(view: View) {
        // A boolean resource decides whether the terms label is shown. Its link opens the
        // configured agreement URL with ACTION_VIEW. A blank URL shows a warning toast instead.
        if (resources.getBoolean(R.bool.registration_show_terms_link)) {
            view.findViewById<TextView>(R.id.termsAndConditionsLabel)!!.visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.termsAndConditionsLabel)!!.setTextWithLink(
                text = getString(R.string.login_register_terms_and_conditions_description),
                pattern = getString(R.string.login_register_terms_and_conditions_link),
                callback = {
                    val url = ConfigHelper.getRegistrationWithSharesAgreementUrl()
                    if (url.isNotBlank()) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } else {
                        Toasty.warning(requireContext(), getString(R.string.terms_and_conditions_url_not_found)).show()
                    }
                }
            )
        } else {
            view.findViewById<TextView>(R.id.termsAndConditionsLabel)!!.visibility = View.GONE
        }

        view.findViewById<ImageButton>(R.id.closeButton)!!.visibility = View.GONE
        view.findViewById<ImageButton>(R.id.closeButton)!!.background = ColorHelper.tintedDrawable(
            context = requireContext(),
            drawableId = R.drawable.ic_arrow_up,
            colorId = R.color.login_image_button
        )

        // Fade the close button in once the screen transition has finished
        lifecycleScope.launch {
            // Waits the platform's config_longAnimTime in milliseconds, then fades the button from
            // alpha 0 to 1 over 300 ms. The coroutine runs in the fragment's lifecycleScope.
            delay(MyApp.instance.applicationContext.resources.getInteger(android.R.integer.config_longAnimTime).toLong())
            view.findViewById<ImageButton>(R.id.closeButton)!!.alpha = 0f
            view.findViewById<ImageButton>(R.id.closeButton)!!.visibility = View.VISIBLE
            view.findViewById<ImageButton>(R.id.closeButton)!!.animate()
                .alpha(1f)
                .setDuration(300L)
                .setListener(null);
        }

        // The root view must be focusable and focused, or onKey receives no key events.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(this)
    }

    private fun setupObservables() {
        // The emitted pair's first and second values go to the shared OtpViewModel before
        // navigating with action_otp.
        viewModel.registrationSuccess.observe(viewLifecycleOwner) {
            otpViewModel.onOtpRequested(it.first, it.second)
            findNavController().navigate(R.id.action_otp)
        }

        viewModel.error.observe(viewLifecycleOwner) {
            // Each error value is shown as a long error toast.
            Toasty.error(requireContext(), it, Toasty.LENGTH_LONG).show()
        }

        viewModel.jobInProgress.observe(viewLifecycleOwner) {
            // While a job runs, the progress overlay is shown; otherwise it is removed from
            // layout.
            view?.findViewById<FrameLayout>(R.id.progressView)!!.visibility =
                if (it)
                    View.VISIBLE
                else
                    View.GONE
        }
    }

    /**
     * Only the label text is stored in genderView; position is not used.
     */
    override fun onItemChosen(
        dialogTag: String?,
        position: Int,
        item: String
    ) {
        when (dialogTag) {
            DLG_GENDER -> {
                view?.findViewById<TextView>(R.id.genderView)!!.text = item
            }
        }
    }

    /**
     * Stored as text so the register click can parse it back to an Int.
     */
    override fun onYearSet(dialogTag: String?, year: Int) {
        when (dialogTag) {
            DLG_BIRTH_YEAR -> {
                view?.findViewById<TextView>(R.id.birthYearView)!!.text = year.toString()
            }
        }
    }

    /**
     * Email and phone are always required. The email format is checked only when
     * registration_force_email_as_username is true. For example, email "abc" with phone "123"
     * fails when the flag is set and passes when it is not.
     */
    private fun checkData(): Boolean {
        val email = view?.findViewById<TextInputLayout>(R.id.emailContainer)!!.editText?.text
        val phone = view?.findViewById<TextInputLayout>(R.id.phoneContainer)!!.editText?.text

        // Either field empty or missing shows one shared "fill data" toast.
        if (email.isNullOrEmpty() || phone.isNullOrEmpty()) {
            Toasty.error(requireContext(), getString(R.string.msg_fill_data), Toasty.LENGTH_LONG).show()
            return false
        }

        if (resources.getBoolean(R.bool.registration_force_email_as_username) &&
            !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            Toasty.error(requireContext(), getString(R.string.email_invalid), Toasty.LENGTH_LONG).show()
            return false
        }

        // Reaching here lets the register click read the fields and call viewModel.register.
        return true
    }
}

/*
 * Collects a reset code and a new password typed twice, then sends the code and password to the
 * forgot-password view model once the two password entries match. Events from the view model drive
 * the screen: success shows a dialog whose OK button leads to the login screen, failure shows a
 * dialog with the emitted message, and loader events show or hide the progress overlay. Text
 * watchers on all three fields keep the submit button enabled only while every field has text. The
 * fragment is itself the dialog listener and tells dialogs apart by their tag.
 */
package com.veldevan.viper.features.authentication.forgot_password

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.google.android.material.textfield.TextInputEditText
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.dialog.InfoDialog
import com.veldevan.viper.utils.ColorHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NewPasswordFragment : AbsFragment(),
    InfoDialog.Listener {

    private lateinit var viewModel: ForgotPasswordViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.fragment_new_password,
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this fragment through ViewModelProvider(this). Created in onCreate, which runs
        // before onViewCreated, so the click handler and setupObservables can use it.
        viewModel = ViewModelProvider(this).get(ForgotPasswordViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // hide the up button until it is animated in
        requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.GONE
        // The tinted up arrow is set as the button's background, not its image.
        requireView().findViewById<ImageButton>(R.id.closeButton).background =
            ColorHelper.tintedDrawable(
                requireContext(),
                R.drawable.ic_arrow_up,
                R.color.login_image_button
            )
        // Runs on the main dispatcher because it touches views once the delay ends.
        GlobalScope.launch(Dispatchers.Main) {
            // animate in the up button
            val longAnimTime =
                MyApp.instance.applicationContext.resources.getInteger(android.R.integer.config_longAnimTime)
            // Waits the system's long animation time before the fade. For example, if that is 500
            // ms, the button starts fading in half a second after the view is created and reaches
            // full opacity 300 ms later.
            delay(longAnimTime.toLong())
            // Looks the view up again instead of using requireView, because the view may be gone
            // when the delay ends; the ?. calls then skip the animation.
            this@NewPasswordFragment.view?.findViewById<ImageButton>(R.id.closeButton)?.apply {
                // Starting at alpha 0 while making it visible keeps the button from flashing at
                // full opacity before the fade.
                alpha = 0f
                visibility = View.VISIBLE
                animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(null)
            }
        }

        // listen for back button taps
        requireView().findViewById<ImageButton>(R.id.closeButton)
            .setOnClickListener {
                it.visibility = View.GONE
                // Navigates up through the activity's nav host controller rather than this
                // fragment's findNavController.
                Navigation.findNavController(requireActivity(), com.veldevan.lifeDriveBLE.R.id.nav_host_fragment).navigateUp()
            }

        requireView().findViewById<AppCompatButton>(R.id.submitButton)
            .setOnClickListener {
                // Only matching passwords are submitted. On a mismatch, checkData shows the error
                // dialog and nothing is sent.
                if (checkData()) {
                    // The arguments are the reset code first, then the new password, both read at
                    // tap time.
                    viewModel.setNewPassword(
                        requireView().findViewById<TextInputEditText>(R.id.codeView).text.toString(),
                        requireView().findViewById<TextInputEditText>(R.id.newPwView).text.toString()
                    )
                }
            }

        // Both setup calls use requireView, so they must run here, after the view exists.
        setTextChangedListeners()
        setupObservables()
    }

    private fun setupObservables() {
        // Bound to viewLifecycleOwner, so the observers detach when the view is destroyed and are
        // registered again on each onViewCreated.
        viewModel.newPasswordSuccess.observe(viewLifecycleOwner, Observer {
            InfoDialog.show(
                this, DLG_SUCCESS, null,
                R.string.password_changed
            )
        })

        viewModel.newPasswordFailed.observe(viewLifecycleOwner, Observer {
            // The DLG_FAILED tag has no branch in onInfoOkClicked, so pressing OK on this dialog
            // leads nowhere.
            InfoDialog.show(this, DLG_FAILED, null, it)
        })

        // Only the arrival of an event matters here; its value is ignored.
        viewModel.showLoader.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.VISIBLE
        })
        viewModel.hideLoader.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.GONE
        })
    }

    private fun checkData(): Boolean {
        // Compares exact strings, so a trailing space counts as a difference, and two empty fields
        // count as matching.
        if (requireView().findViewById<TextInputEditText>(R.id.newPwView).text.toString() !=
            requireView().findViewById<TextInputEditText>(R.id.confirmNewPwView).text.toString()
        ) {
            // Uses a null tag, so onInfoOkClicked takes no action for this dialog.
            InfoDialog.show(this, null, null, R.string.new_passwords_match_error)
            return false
        }
        return true
    }

    override fun onInfoOkClicked(dlgTag: String?) {
        when (dlgTag) {
            // Only DLG_SUCCESS navigates. Any other tag, including null, matches no branch.
            DLG_SUCCESS -> findNavController().navigate(R.id.action_newPasswordFragment_to_loginFragment)
        }
    }

    private fun invalidateSubmitButton() {
        // A null text falls back to an empty string, so the length checks below always have a
        // value to test.
        val resetCode = requireView().findViewById<TextInputEditText>(R.id.codeView).text ?: ""
        val newPw = requireView().findViewById<TextInputEditText>(R.id.newPwView).text ?: ""
        val confirmNewPw = requireView().findViewById<TextInputEditText>(R.id.confirmNewPwView).text ?: ""
        // For example, with code "1234", new password "abc" and confirmation empty, the button is
        // disabled. Typing one character into the confirmation field enables it.
        requireView().findViewById<AppCompatButton>(R.id.submitButton)
            .isEnabled = resetCode.toString().length > 0 && newPw.toString().length > 0 && confirmNewPw.toString().length > 0
    }

    /**
     * Attaches the same watcher to each of the three fields. Only afterTextChanged does anything:
     * it re-evaluates the button after every edit.
     */
    private fun setTextChangedListeners() {
        requireView().findViewById<TextInputEditText>(R.id.codeView)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    invalidateSubmitButton()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

        requireView().findViewById<TextInputEditText>(R.id.newPwView)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    invalidateSubmitButton()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })

        requireView().findViewById<TextInputEditText>(R.id.confirmNewPwView)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    invalidateSubmitButton()
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }
            })
    }

    /**
     * These tags are passed to InfoDialog.show and matched in onInfoOkClicked to tell the dialogs
     * apart.
     */
    companion object {
        private const val DLG_SUCCESS = "DLG_SUCCESS"
        private const val DLG_FAILED = "DLG_FAILED"
    }
}

/*
 * Runs the screen where the user types a one-time code and submits it to the activity-scoped
 * OtpViewModel. The submit button is enabled and disabled by OtpView's filled and unfilled
 * callbacks, and a click sends the assembled code to auth. The view model's LiveData then drives
 * the screen: a success event navigates on, an error shows a toast, and the job flag shows or
 * hides a progress overlay. The close button starts hidden and fades in once the system's long
 * animation time has passed; it hides again when it is tapped or when Back is pressed.
 */
package com.veldevan.viper.features.authentication.login

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.ColorHelper
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.PrefUtil
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OtpFragment : AbsFragment(), View.OnKeyListener {

    /**
     * Scoped to the hosting activity, so the instance and its username and requestId outlive this
     * fragment instead of being recreated with it.
     */
    private val viewModel: OtpViewModel by activityViewModels()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_otp, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers bind to viewLifecycleOwner, which only exists once the view has been created,
        // so this runs here rather than in onCreate.
        setupObservables()

        requireView().findViewById<OtpView>(R.id.otpView).listener = object: OtpView.Listener {
            override fun onFilled() {
                requireView().findViewById<AppCompatButton>(R.id.submitButton).isEnabled = true
            }

            override fun onUnFilled() {
                requireView().findViewById<AppCompatButton>(R.id.submitButton).isEnabled = false
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Guards again because a click can arrive while fewer than six digits are shown.
                if (requireView().findViewById<OtpView>(R.id.otpView).isFilled()) {
                    viewModel.auth(requireView().findViewById<OtpView>(R.id.otpView).text)
                }
            }
        })

        requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View) {
                // Hidden before navigating so it does not linger during the exit transition.
                view.visibility = View.GONE
                findNavController().navigateUp()
            }
        })

        // Starts gone and is revealed later by the coroutine below.
        requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.closeButton).background = ColorHelper.tintedDrawable(requireContext(), R.drawable.ic_arrow_up, R.color.login_image_button)
        // Uses the view's lifecycle scope so the delayed reveal is cancelled if the view is
        // destroyed before the delay ends.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(MyApp.instance.applicationContext.resources.getInteger(android.R.integer.config_longAnimTime).toLong())
            val closeButton = requireView().findViewById<ImageButton>(R.id.closeButton)
            closeButton.alpha = 0f
            closeButton.visibility = View.VISIBLE
            closeButton.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(null)

        }
        // The root view must be focusable and focused, or onKey never receives the Back key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(this)
    }

    private fun setupObservables() {
        val owner = this.viewLifecycleOwner
        viewModel.authSuccess.observe(owner, object: Observer<Void> {
            override fun onChanged(item: Void?) {


                // A missing preference reads as 0, so a user who never finished the intro goes to
                // action_intro whenever the config enables it; any positive stored value goes to
                // action_login.
                val screenId = PrefUtil.getInt("PREF_INTRO_SCREEN_COMPLETED_ON_VERSION", 0)
                val actionId = if (ConfigHelper.isIntroScreenEnabled() && screenId <= 0) {
                    R.id.action_intro
                } else {
                    R.id.action_login
                }
                // login successful. go to next screen.
                findNavController().navigate(actionId)
            }
        })

        viewModel.error.observe(owner, object: Observer<String?> {
            override fun onChanged(item: String?) {
                Toasty.error(requireContext(), item, Toast.LENGTH_LONG).show()
            }
        })

        viewModel.jobInProgress.observe(owner, object: Observer<Boolean> {
            override fun onChanged(item: Boolean?) {
                // A null value is treated like false and hides the overlay.
                requireView().findViewById<FrameLayout>(R.id.progressView).visibility = if (item == true) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        })
    }

    /**
     * Always returns false, so the system still handles Back; the only effect here is hiding the
     * close button.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.GONE
                return false
            }
        }
        return false
    }
}

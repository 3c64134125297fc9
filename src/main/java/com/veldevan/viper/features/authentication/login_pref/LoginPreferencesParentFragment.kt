/*
 * Hosts the password screen and the server preferences screen in one child container. It starts
 * with the security fragment and swaps in the preferences fragment when that fragment reports
 * loginSuccess. It owns both child instances and registers itself as their listener in
 * onViewCreated. An up-arrow close button starts hidden. Unless setActionBarEnabled(true) was
 * called before the view was created, a main-thread coroutine waits the system long animation
 * time, fades the button in, and a click on it navigates up. Back presses from the root view or
 * from either child hide the close button without consuming the event.
 */
package com.veldevan.viper.features.authentication.login_pref

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.ColorHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginPreferencesParentFragment : Fragment(), View.OnKeyListener,
    LoginPreferencesFragment.PreferencesFragmentListener,
    LoginPreferencesSecurityFragment.SecurityFragmentListener {

    companion object {
        public const val FRAGMENT_KEY = "LoginPreferencesParentFragment"
    }

    /**
     * Read only in onViewCreated, so it takes effect only when set before the view is created.
     */
    private var actionBarEnabled = false

    fun setActionBarEnabled(status: Boolean) {
        actionBarEnabled = status
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_preferences_parent, container, false)
    }

    /**
     * Both children are created once per parent instance and reused, so every loginSuccess swaps
     * in the same preferences instance.
     */
    private val securityFragment: LoginPreferencesSecurityFragment =
        LoginPreferencesSecurityFragment()

    private val preferencesFragment: LoginPreferencesFragment = LoginPreferencesFragment()

    /**
     * Holds the delayed fade-in; cancelling it in onDestroyView stops the pending reveal before it
     * calls requireView on a view that no longer exists.
     */
    private var closeButtonJob: Job? = null

    override fun onDestroyView() {
        closeButtonJob?.cancel()
        closeButtonJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        securityFragment.listener = this
        preferencesFragment.listener = this
        // The root view must be focusable and hold focus to get key events through onKey.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(this)
        // Hidden first, so it stays out of sight during the delay and stays hidden entirely when
        // the action bar is enabled.
        requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.GONE;

        requireView().findViewById<ImageButton>(R.id.closeButton).background =
            ColorHelper.tintedDrawable(
                requireContext(),
                R.drawable.ic_arrow_up,
                R.color.login_image_button
            )

        if (!actionBarEnabled) {
            // If config_longAnimTime is 500, the button appears after 500 ms and then fades from
            // alpha 0 to 1 over 300 ms.
            closeButtonJob = GlobalScope.launch(Dispatchers.Main) {
                delay(
                    MyApp.instance.applicationContext.resources.getInteger(android.R.integer.config_longAnimTime)
                        .toLong()
                )
                with(requireView().findViewById<ImageButton>(R.id.closeButton)) {
                    alpha = 0f
                    visibility = View.VISIBLE
                    animate()
                        .alpha(1f)
                        .setDuration(300)
                        .setListener(null)
                }
            }

            requireView().findViewById<ImageButton>(R.id.closeButton).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    // Hides itself before asking the activity's nav host to navigate up.
                    view?.visibility = View.GONE
                    val fragmentNavController: NavController? = Navigation.findNavController(
                        requireActivity(),
                        com.veldevan.lifeDriveBLE.R.id.nav_host_fragment
                    )
                    fragmentNavController?.navigateUp()
                }

            });
        }

        // Always opens on the password screen; replace removes any child already in the container.
        loadSecurityFragment()
    }

    /**
     * Returns false, so the back press still reaches the host's own handling.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.GONE
            }
        }
        return false
    }

    private fun loadSecurityFragment() {
        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.nav_host_fragments, securityFragment).commit()
    }

    /**
     * A back press in the server field hides the close button, just as one on the root view does.
     */
    override fun onServerFocusedBackClick() {
        requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.GONE
    }

    /**
     * Reached only after the password matches; replace is committed without addToBackStack, so the
     * security screen is not kept on the child back stack.
     */
    override fun loginSuccess() {
        val ft = childFragmentManager.beginTransaction()
        ft.replace(R.id.nav_host_fragments, preferencesFragment).commit()
    }

    /**
     * Same handling as onServerFocusedBackClick, for the password field.
     */
    override fun onPasswordFocusedBackClick() {
        requireView().findViewById<ImageButton>(R.id.closeButton).visibility = View.GONE
    }

    override fun serverChangeSuccess() {
    }
}

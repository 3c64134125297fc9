/*
 * Lets the user view and change the target server URL once the security step has passed. When the
 * view is created, the edit text is filled from PrefUtil.getServerURL(), the save and reset
 * buttons are wired, and the reset button is hidden if the stored URL equals the default URL
 * literal. Save runs validateServer and then setTargetServer. setTargetServer hands the URL to
 * MyApp.instance, shows a success toast, checks the reset button again and notifies the listener.
 * Back presses on the edit field are reported to the listener without being consumed.
 */
package com.veldevan.viper.features.authentication.login_pref

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.webkit.URLUtil
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.PrefUtil

import es.dmoral.toasty.Toasty

class LoginPreferencesFragment : Fragment(), View.OnKeyListener {

    /**
     * Callbacks to the hosting fragment, which sets itself as listener in its own onViewCreated.
     */
    interface PreferencesFragmentListener {
        fun onServerFocusedBackClick()
        fun serverChangeSuccess()
    }

    /**
     * Nullable, so the listener?. calls below do nothing when no host is attached.
     */
    var listener: PreferencesFragmentListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_preferences, container, false)
    }

    /**
     * Fades in on enter and fades out on exit, whatever transit or nextAnim is passed.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        } else {
            AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextInputEditText>(R.id.serverEditText).setOnKeyListener(this)
        requireView().findViewById<AppCompatButton>(R.id.saveButton).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                // Only non-empty text that URLUtil accepts reaches setTargetServer; on failure
                // validateServer has already shown an error toast.
                if(validateServer()) {
                    setTargetServer(requireView().findViewById<TextInputEditText>(R.id.serverEditText).text.toString())
                }
            }
        })

        requireView().findViewById<AppCompatButton>(R.id.resetButton).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View) {
                // Reset stores the default URL literal through the same path as save, skipping
                // validation, then copies it into the edit text.
                setTargetServer("https://poc.server.example/")
                requireView().findViewById<TextInputEditText>(R.id.serverEditText).setText("https://poc.server.example/")
            }
        })

        // The default URL is quoted after the description so the user sees what reset restores.
        val description = getString(R.string.target_server_description) + " \"https://poc.server.example/ \""
        requireView().findViewById<TextView>(R.id.descriptionTextView).setText(description);
        // configureResetButton, called next, compares this same stored value against the default.
        requireView().findViewById<TextInputEditText>(R.id.serverEditText).setText(PrefUtil.getServerURL());
        configureResetButton()
    }

    /**
     * Rejects empty text first, then anything URLUtil.isValidUrl refuses, such as "example.com"
     * with no scheme; each failure shows the same error toast and returns false.
     */
    private fun validateServer() : Boolean {
        val editText = requireView().findViewById<TextInputEditText>(R.id.serverEditText)
        if(editText.text == null || editText.text!!.length == 0) {
            Toasty.error(requireContext(), R.string.invalid_target_server, Toasty.LENGTH_LONG).show()
            return false
        }

        val editTextContent = requireView().findViewById<TextInputEditText>(R.id.serverEditText)
        if(!URLUtil.isValidUrl(editTextContent.text.toString())) {
            Toasty.error(requireContext(), R.string.invalid_target_server, Toasty.LENGTH_LONG).show()
            return false
        }

        return true
    }

    /**
     * configureResetButton runs after the MyApp store call, so its PrefUtil check sees whatever
     * that call left stored.
     */
    private fun setTargetServer(host: String) {
        MyApp.instance.setTargetServer(host)
        Toasty.success(requireContext(), R.string.target_server_changed, Toasty.LENGTH_LONG).show()
        configureResetButton()
        listener?.serverChangeSuccess()
    }

    /**
     * Exact string match: the stored default hides reset, but the same URL without its trailing
     * slash keeps it visible.
     */
    private fun configureResetButton() {
        if("https://poc.server.example/" == PrefUtil.getServerURL()) {
            requireView().findViewById<AppCompatButton>(R.id.resetButton).visibility = View.GONE
        } else {
            requireView().findViewById<AppCompatButton>(R.id.resetButton).visibility = View.VISIBLE
        }
    }

    /**
     * Only back ACTION_DOWN is reported; returning false leaves the event to the normal back
     * handling.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                listener?.onServerFocusedBackClick()
            }
        }
        return false
    }
}

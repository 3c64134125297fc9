/*
 * Asks for a password before the server preferences can be reached. Submit compares the edit
 * text's content with the PASSWORD constant. On a match it calls listener.loginSuccess; otherwise
 * it shows an error toast and leaves the screen unchanged. The field masks its input with
 * PasswordTransformationMethod. Back presses on it are passed to the listener and left unconsumed.
 */
package com.veldevan.viper.features.authentication.login_pref

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment

import com.google.android.material.textfield.TextInputEditText
import com.veldevan.viper.R

import es.dmoral.toasty.Toasty

class LoginPreferencesSecurityFragment : Fragment(), View.OnKeyListener {

    /**
     * Implemented by the parent fragment, which swaps to the preferences screen on loginSuccess
     * and hides its close button on back.
     */
    interface SecurityFragmentListener {
        fun loginSuccess()
        fun onPasswordFocusedBackClick()
    }

    private val PASSWORD = "0000"

    /**
     * Nullable, so a match with no listener attached does nothing visible.
     */
    var listener: SecurityFragmentListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login_preferences_security, container, false)
    }

    /**
     * Keeps the default enter animation but fades out on exit, matching the fade-in of the
     * preferences screen that replaces it.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (enter) {
            super.onCreateAnimation(transit, enter, nextAnim)
        } else {
            AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextInputEditText>(R.id.passwordEditText).setOnKeyListener(this)
        requireView().findViewById<AppCompatButton>(R.id.submitButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val cmpText =
                    requireView().findViewById<TextInputEditText>(R.id.passwordEditText).text.toString()
                // Exact comparison of the raw text, so any extra leading or trailing space makes
                // it fail and shows the wrong-password toast.
                if (cmpText == PASSWORD) {
                    listener?.loginSuccess()
                } else {
                    Toasty.error(
                        requireContext(),
                        getString(R.string.login_change_server_wrong_password),
                        Toasty.LENGTH_LONG
                    ).show()
                }
            }
        })

        // Masks the typed characters; the text read on submit is unaffected.
        requireView().findViewById<TextInputEditText>(R.id.passwordEditText).transformationMethod =
            PasswordTransformationMethod()
    }

    /**
     * Only back ACTION_DOWN is reported; returning false lets normal back handling proceed.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                listener?.onPasswordFocusedBackClick()
            }
        }
        return false
    }
}

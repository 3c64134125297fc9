/*
 * Offers two fixed support numbers in a dialog. Tapping either one opens the phone dialer, filled
 * in with that number through callDirect, and then dismisses the dialog; the close icon only
 * dismisses. The dim level is set in onStart rather than at view creation, and callers receive the
 * instance typed as a plain DialogFragment.
 */
package com.veldevan.viper.features.contact

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldevan.viper.R
import com.veldevan.viper.dialog.DialogFragmentBase

class ContactDialog : DialogFragmentBase(){

    companion object {
        @JvmStatic
        fun createInstance() = ContactDialog() as DialogFragment

        const val TAG = "ContactDialog"

        /**
         * These numbers are passed to callDirect, which adds the tel scheme in front of them.
         */
        const val firstOptionCallNumber = "08000000000"
        const val secondOptionCallNumber = "1100000000"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setDimAmount(0.3f)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.dialog_fragment_contact,container,false)

        with(layout) {
            val closeButton = findViewById<ImageView>(R.id.contactCloseButton)

            val firstOptionButton = findViewById<TextView>(R.id.firstOptionCallButton)
            val secondOptionButton = findViewById<TextView>(R.id.secondOptionCallButton)

            firstOptionButton.setOnClickListener {
                // Dismissal comes after the dial attempt and still runs when callDirect caught a
                // failure.
                callDirect(firstOptionCallNumber)
                dismiss()
            }

            secondOptionButton.setOnClickListener {
                callDirect(secondOptionCallNumber)
                dismiss()
            }

            closeButton.setOnClickListener {
                dismiss()
            }

        }

        return layout
    }

    private fun callDirect(number:String) {
        // ACTION_DIAL only fills in the dialer and does not place the call. If no app handles it,
        // or starting it throws, the exception is printed and swallowed so the dialog still
        // closes.
        try {
            val callIntent = Intent(Intent.ACTION_DIAL)
            callIntent.data = Uri.parse("tel:$number")
            requireContext().startActivity(callIntent)
        } catch (e : SecurityException) {
            e.printStackTrace()
        } catch (e : Exception) {
            e.printStackTrace()
        }

    }

}

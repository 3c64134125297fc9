/*
 * Shows a consent notice as a dialog fragment with nothing to choose: the view is inflated from
 * its layout and the backdrop is dimmed. The close icon and the OK text both just dismiss it, and
 * no result goes back to any caller.
 */
package com.veldevan.viper.features.consents.consent_required_popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.veldevan.viper.R
import com.veldevan.viper.dialog.DialogFragmentBase

class ConsentRequiredDialog : DialogFragmentBase(){

    companion object {
        @JvmStatic
        fun createInstance() = ConsentRequiredDialog()

        const val TAG = "ConsentRequiredDialog"

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Dims the backdrop to 30 percent. The safe calls make this do nothing when no dialog or
        // window exists yet.
        dialog?.window?.setDimAmount(0.3f)
        val layout = inflater.inflate(R.layout.dialog_fragment_consent_required,container,false)

        with(layout) {
            val closeButton = findViewById<ImageView>(R.id.consentCloseButton)

            val okButton = findViewById<TextView>(R.id.consentOkButton)

            closeButton.setOnClickListener {
                dismiss()
            }

            okButton.setOnClickListener {
                dismiss()
            }

        }

        return layout
    }

}

/*
 * Confirmation dialog shown before calling customer service. Its cancel and close controls only
 * dismiss it. Its call button dials the number stored in a string resource through the host
 * activity's callDirect extension.
 */
package com.veldevan.viper.features.device_installation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.veldevan.viper.R
import com.veldevan.viper.dialog.DialogFragmentBase
import com.veldevan.viper.utils.callDirect

class CallingCustomerServiceDialog : DialogFragmentBase() {

    companion object {
        /**
         * Tag the activity uses when showing this dialog through the fragment manager.
         */
        const val TAG = "CallingCustomerServiceDialog"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_calling_customer_service, container, false)

        val callButton = view.findViewById<TextView>(R.id.dialogCallingCustomServiceCallButton)
        val cancelButton = view.findViewById<TextView>(R.id.dialogCallingCustomServiceCancelButton)
        val closeButton = view.findViewById<ImageView>(R.id.dialogCallingCustomerServiceCloseButton)

        cancelButton.setOnClickListener {
            // Close dialog
            dismiss()
        }

        closeButton.setOnClickListener {
            // Close dialog
            dismiss()
        }

        // The dialog is not dismissed here, so it stays open after the call starts until the user
        // closes it.
        callButton.setOnClickListener {
            // Call customer service
            val customerServicePhoneNumber: String = getString(R.string.calling_customer_service_number)
            requireActivity().callDirect(customerServicePhoneNumber)
        }

        return view
    }

}

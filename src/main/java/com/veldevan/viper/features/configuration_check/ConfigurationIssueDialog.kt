/*
 * Shows a dialog from the configuration issue layout, with a lightly dimmed background and an OK
 * button that dismisses it. Callers get a new instance from createInstance and can pass TAG when
 * showing it through a fragment manager.
 */
package com.veldevan.viper.features.configuration_check

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldevan.viper.R
import com.veldevan.viper.dialog.DialogFragmentBase

class ConfigurationIssueDialog : DialogFragmentBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This sets the dim behind the dialog's own window, which exists by the time the view is created.
        dialog?.window?.setDimAmount(0.3f)
        val rootView = inflater.inflate(R.layout.dialog_fragment_configuration_issue, container, false)

        // The layout must contain okButton; if the lookup finds nothing, the listener call throws.
        rootView.findViewById<TextView>(R.id.okButton).setOnClickListener {
            dismiss()
        }

        return rootView
    }

    companion object {
        const val TAG = "ConfigurationIssueDialog"

        @JvmStatic
        fun createInstance(): DialogFragment = ConfigurationIssueDialog()
    }
}

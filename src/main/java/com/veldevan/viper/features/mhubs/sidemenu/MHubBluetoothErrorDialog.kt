/*
 * A dialog that shows a fixed Bluetooth error layout and closes when its OK view is tapped. It
 * takes no arguments and keeps no state, so createInstance just builds a new instance, and TAG is
 * the name to show it under in a fragment manager.
 */
package com.veldevan.viper.features.mhubs.sidemenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldevan.viper.R
import com.veldevan.viper.dialog.DialogFragmentBase

class MHubBluetoothErrorDialog : DialogFragmentBase() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Sets the dim behind the dialog to 0.3. The safe call skips this when there is no dialog
        // window, for example when the fragment is embedded rather than shown as a dialog.
        dialog?.window?.setDimAmount(0.3f)

        return inflater.inflate(R.layout.dialog_fragment_mhub_bluetooth_error, container, false).apply {
            findViewById<TextView>(R.id.mhubBluetoothOkButton).setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {

        @JvmStatic
        fun createInstance(): DialogFragment {
            return MHubBluetoothErrorDialog()
        }

        const val TAG = "MHubBluetoothErrorDialog"
    }
}

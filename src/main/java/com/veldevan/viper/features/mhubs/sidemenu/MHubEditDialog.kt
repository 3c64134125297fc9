/*
 * Lets the user rename a stored hub. The dialog reads the hub's address from its arguments. On OK,
 * it loads the matching MHubProcess from MHubProcessRoom, sets its peripheralName to the typed
 * text, stores it back and calls onMhubEditFragmentClosed on the activity-scoped MHubViewModel. A
 * blank name or an address with no stored hub just closes the dialog without a save.
 */
package com.veldevan.viper.features.mhubs.sidemenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.veldevan.ibeacons.room.MHubProcessRoom
import com.veldevan.viper.R
import com.veldevan.viper.dialog.DialogFragmentBase
import com.veldevan.viper.features.mhubs.viewmodel.MHubViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MHubEditDialog : DialogFragmentBase() {

    /**
     * Scoped to the activity, so this is the same view model instance that any other component
     * gets when it requests it from that activity.
     */
    private val viewModel: MHubViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MHubViewModel::class.java)
    }
    /**
     * From the arguments that createInstance sets, so a recreated dialog keeps it; without them it
     * is empty and matches no stored hub.
     */
    val peripheralAddress by lazy { arguments?.getString(ADDRESS).orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.window?.setDimAmount(0.3f)

        return inflater.inflate(R.layout.dialog_fragment_mhub_edit, container, false).apply {
            val closeButton = findViewById<ImageView>(R.id.mhubEditCloseButton)
            val okButton = findViewById<TextView>(R.id.mhubEditDialogOkButton)

            closeButton.setOnClickListener {
                dismiss()
            }

            okButton.setOnClickListener {
                onOkButtonPressed()
            }
        }
    }

    private fun onOkButtonPressed() {
        // The work runs in a GlobalScope coroutine on the default dispatcher, so the stored hub is
        // read and written without holding the main thread.
        GlobalScope.launch {
            val newMhubTitle = requireView().findViewById<EditText>(R.id.mhubEditNewName)
                .text
                .toString()

            // Whitespace-only text counts as blank, so typing "  " closes the dialog and keeps the
            // old name.
            if (newMhubTitle.isNullOrBlank()) {
                dismiss()
            } else {
                // Looked up by the address from the arguments. The result is null when no stored
                // hub has that address, and then only dismiss runs.
                val currentProcess = MHubProcessRoom.retrieve(peripheralAddress)
                if (currentProcess != null) {
                    currentProcess.peripheralName = newMhubTitle
                    MHubProcessRoom.storeOrUpdate(currentProcess, false)
                    // Called only when a hub was found, and only after its update has been passed
                    // to storeOrUpdate.
                    viewModel.onMhubEditFragmentClosed()
                }
                dismiss()
            }
        }
    }

    companion object {

        @JvmStatic
        fun createInstance(mhubAddress: String): DialogFragment {
            // The address goes in the arguments before show(), so it is there when OK runs.
            val dialog = MHubEditDialog()
            dialog.arguments = Bundle().apply { putString(ADDRESS, mhubAddress) }
            return dialog
        }

        const val TAG = "MHubEditDialog"
        /**
         * Key used both by createInstance and by the peripheralAddress lookup, so the two must
         * stay matched.
         */
        private const val ADDRESS = "ADDRESS"
    }
}

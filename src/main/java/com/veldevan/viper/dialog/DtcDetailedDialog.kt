/*
 * Shows the error code, message and creation date of one Dtc in a dialog that can only be
 * dismissed. The Dtc is stored as a serializable argument by createInstance and read lazily when
 * the view is built.
 */
package com.veldevan.viper.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldevan.portalapiclient.models.Dtc
import com.veldevan.viper.R
import kotlin.jvm.JvmStatic
import org.joda.time.DateTime

class DtcDetailedDialog : DialogFragmentBase() {

    /**
     * Read from the arguments that only createInstance sets, so a recreated dialog keeps it.
     */
    private val dtc by lazy { requireArguments().getSerializable(DTC) as Dtc }

    companion object {

        const val TAG = "DtcDetailedDialog"
        private const val DTC = "DTC"

        /**
         * Returns the dialog without showing it. The Dtc goes into the arguments so that it
         * survives recreation of the fragment.
         */
        @JvmStatic
        fun createInstance(dtc: Dtc): DialogFragment {

            val f = DtcDetailedDialog()
            f.arguments = Bundle().apply { putSerializable(DTC, dtc) }

            return f
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Lowers the background dim to 0.3; the call is skipped when dialog or its window is null.
        dialog?.window?.setDimAmount(.3f)

        val view = inflater.inflate(R.layout.dialog_fragment_dtc_detailed, container, false)

        val closeButton = view.findViewById<ImageView>(R.id.dtcDetailedEditCloseButton)
        val okButton = view.findViewById<TextView>(R.id.dtcDetailedDialogOkButton)
        val title = view.findViewById<TextView>(R.id.dtcDetailedTitle)
        val message = view.findViewById<TextView>(R.id.dtcDetailedMessage)
        val dateCreation = view.findViewById<TextView>(R.id.dtcDetailedDate)

        // Wraps dateCreated in a Joda DateTime so it prints as a two-digit day and month and a
        // four-digit year separated by slashes.
        val dateTime = DateTime(dtc.dateCreated)

        title.text = dtc.errorCode
        message.text = dtc.message
        dateCreation.text = dateTime.toString("dd/MM/yyyy")

        // Close button //
        closeButton.setOnClickListener {
            dismiss()
        }

        okButton.setOnClickListener {
            dismiss()
        }

        return view
    }
}

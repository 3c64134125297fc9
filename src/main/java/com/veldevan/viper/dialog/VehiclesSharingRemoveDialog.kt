/*
 * Asks the user to confirm removing one vehicle share and hands that item back to a listener on
 * OK. The item travels in the arguments. The listener is passed in directly and, after recreation,
 * taken from the parent fragment in onCreate. Cancel only closes the dialog.
 */
package com.veldevan.viper.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.veldevan.viper.R
import com.veldevan.viper.features.vehicles_shares.model.ListItemView

class VehiclesSharingRemoveDialog : DialogFragmentBase() {

	/**
	 * Both are set by createInstance: the item in the arguments, so a recreated dialog keeps it.
	 */
	private val item by lazy { requireArguments().getSerializable(ITEM) as ListItemView }
	/**
	 * Must be set before OK is pressed: by createInstance, or by onCreate when the dialog is
	 * recreated.
	 */
	private lateinit var listener: VehiclesSharingRemoveDialogResponseListener

	companion object {
		const val TAG = "VehiclesSharingRemoveDialog"
		private const val ITEM = "ITEM"

		@JvmStatic
		fun createInstance(item: ListItemView, listener: VehiclesSharingRemoveDialogResponseListener) = VehiclesSharingRemoveDialog().also {
			it.arguments = Bundle().apply { putSerializable(ITEM, item) }
			it.listener = listener
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// A dialog the system recreates answers the fragment that shows it.
		if (savedInstanceState != null) listener = parentFragment as VehiclesSharingRemoveDialogResponseListener
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

		val rootView: View = inflater.inflate(R.layout.dialog_fragment_remove_dialog, container, false)

		val okButton: TextView = rootView.findViewById(R.id.dialogSharingRemoveOkButton)
		val cancelButton: TextView = rootView.findViewById(R.id.dialogSharingRemoveCancelButton)

		cancelButton.setOnClickListener {
			dismiss()
		}

		okButton.setOnClickListener {
			// Dismisses first and then reports, so the listener runs with the dialog already gone;
			// item is read lazily here from the arguments.
			dismiss()

			listener.onRemoveConfirmation(item)
		}

		return rootView
	}

	interface VehiclesSharingRemoveDialogResponseListener {
		fun onRemoveConfirmation(item: ListItemView)
	}
}

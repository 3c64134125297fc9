/*
 * Asks the user for a sharing code and sends it with the current user id to the portal to link
 * that user to the share. createInstance hands the listener in directly, but it is not restored
 * when the system recreates the dialog. In that case the result handler falls back to the parent
 * fragment or the activity. The dialog stays open until the portal answers, and a blank code only
 * shows a hint.
 */
package com.veldevan.viper.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.viper.R
import com.veldevan.viper.interfaces.VehiclesSharingAddShareListener
import es.dmoral.toasty.Toasty

class VehiclesSharingEnterCodeDialog : DialogFragmentBase() {

	/**
	 * Set only through createInstance, so a dialog the system recreates leaves it uninitialised.
	 */
	private lateinit var listener: VehiclesSharingAddShareListener

	companion object {
		const val TAG = "VehiclesSharingEnterCodeDialog"

		@JvmStatic
		fun createInstance(listener: VehiclesSharingAddShareListener): DialogFragment {
			return VehiclesSharingEnterCodeDialog().also {
				it.listener = listener
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		val rootView: View = inflater.inflate(R.layout.dialog_fragment_enter_sharing_code, container, false)

		val cancelButton: TextView = rootView.findViewById(R.id.dialogSharingCodeCancelButton)
		cancelButton.setOnClickListener {
			dismiss()
		}

		val doneButton: TextView = rootView.findViewById(R.id.dialogSharingCodeDoneButton)
		doneButton.setOnClickListener {

			val sharingCode = view!!.findViewById<EditText>(R.id.dialogSharingEnterCode).text.toString()

			// Input made only of whitespace counts as empty, and nothing is sent.
			if(sharingCode.isNotBlank()) {
				sendSharingCodeToPortal(sharingCode)
			} else {
				Toasty.info(requireContext(), getString(R.string.vehicles_sharing_enter_code_empty), Toasty.LENGTH_SHORT).show()
			}
		}

		return rootView
	}

	private fun sendSharingCodeToPortal(sharingCode: String) {
		val instance = PortalApiClient.getInstance()
		val userId = instance.userId

		PortalApiClient.getInstance().linkWithShare(userId,sharingCode, object : ServiceCallback<ServiceResponse<Void?>> {
			// The listener is told of success before the context check, so a success is still
			// reported when the dialog is already detached.
			override fun onResult(response: ServiceResponse<Void?>) {
				if (response.isSuccessful) {
					if (::listener.isInitialized) listener.onAddedShare()
					else ((parentFragment ?: activity) as? VehiclesSharingAddShareListener)?.onAddedShare()
				}
				// With no context the fragment is detached, so there is no dismiss and no toast.
				val context = context ?: return
				// Allows state loss because the answer can arrive after the host has saved its
				// state, when a plain dismiss would throw.
				dismissAllowingStateLoss()
				if (response.isSuccessful) {
					Toasty.success(context, context.getString(R.string.success), Toasty.LENGTH_SHORT).show()
				}
				else {

					Toasty.error(context, context.getString(R.string.vehicle_sharing_code_invalid), Toasty.LENGTH_SHORT).show()
				}
			}
		})
	}
}

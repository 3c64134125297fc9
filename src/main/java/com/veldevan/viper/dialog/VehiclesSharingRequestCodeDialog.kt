/*
 * Shows a sharing code and offers three ways to pass it on: the clipboard, an email draft or a
 * text message draft. createInstance stores the code in the arguments, and onCreateView writes it
 * into the label. Each button then reads the code back from that label rather than from the
 * property. Email and SMS go through a system chooser, so the user picks the app.
 */
package com.veldevan.viper.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.veldevan.viper.R
import es.dmoral.toasty.Toasty

class VehiclesSharingRequestCodeDialog : DialogFragmentBase() {

	/**
	 * From the arguments that createInstance sets, so a recreated dialog keeps it; without them
	 * the label shows nothing.
	 */
	val sharingCode : String by lazy { arguments?.getString(SHARING_CODE).orEmpty() }

	companion object {
		const val TAG = "VehiclesSharingRequestCodeDialog"
		private const val SHARING_CODE = "SHARING_CODE"

		@JvmStatic
		fun createInstance(sharingCode: String): DialogFragment {
			return VehiclesSharingRequestCodeDialog().also {
				it.arguments = Bundle().apply { putString(SHARING_CODE, sharingCode) }
			}
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val rootView: View = inflater.inflate(R.layout.dialog_fragment_request_sharing_code, container, false)

		// The id comes from the R class of the lifeDriveBLE package, so this layout must contain a
		// view with that id for the label to be found.
		val sharingCodeLabel : TextView = rootView.findViewById(com.veldevan.lifeDriveBLE.R.id.dialogSharingEnterCode)
		val copyButton : TextView = rootView.findViewById(R.id.dialogSharingCodeCopyButton)
		val sendEmailButton : TextView = rootView.findViewById(R.id.dialogSharingCodeSendViaEmailButton)
		val sendSmsButton : TextView = rootView.findViewById(R.id.dialogSharingCodeSendViaSmsButton)

		sharingCodeLabel.text = sharingCode

		copyButton.setOnClickListener {
			val clipboardManager = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

			// The code is both the clip label and the copied text.
			val clipData = ClipData.newPlainText(sharingCodeLabel.text, sharingCodeLabel.text)

			clipboardManager.setPrimaryClip(clipData)

			Toasty.success(requireContext(), R.string.vehicles_sharing_code_copied, Toasty.LENGTH_LONG).show()
		}

		sendEmailButton.setOnClickListener {
			// ACTION_SENDTO with a mailto: URI limits the choice to apps that handle email.
			val emailIntent = Intent(Intent.ACTION_SENDTO)

			// No recipient is set; appendQueryParameter encodes the subject and body, so spaces
			// and symbols in the strings or the code are escaped in the URI.
			val uri = Uri.parse("mailto:")
				.buildUpon()
				.appendQueryParameter("subject", getString(R.string.vehicles_sharing_email_subject))
				.appendQueryParameter("body", getString(R.string.vehicles_sharing_sharing_code) +" ${sharingCodeLabel.text}")
				.build()

			emailIntent.data = uri
			startActivity(Intent.createChooser(emailIntent, getString(R.string.vehicles_sharing_code_via)))
		}

		sendSmsButton.setOnClickListener {
			// The sms: URI carries no number, so the user picks the recipient in the messaging
			// app.
			val smsIntent = Intent(Intent.ACTION_VIEW)

			smsIntent.data = Uri.parse("sms:")

			// The body goes in the sms_body extra, which messaging apps read as the draft text,
			// with one space between the label string and the code.
			smsIntent.putExtra("sms_body", getString(R.string.vehicles_sharing_sharing_code) + " ${sharingCodeLabel.text}")
			startActivity(Intent.createChooser(smsIntent, getString(R.string.vehicles_sharing_code_via)))
		}

		return rootView
	}


}

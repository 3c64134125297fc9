/*
 * Shows a dimmed dialog that asks whether to run a firmware update now or later. Both buttons
 * close the dialog. The now button then checks whether the context reports it is ready. Only if it
 * is, the button asks the shared Bluetooth scanner manager to run the update and opens
 * DfuActivity.
 */
package com.veldevan.viper.features.firmware

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.veldevan.ibeacons.dfu.DfuActivity
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.viper.R
import com.veldevan.viper.dialog.DialogFragmentBase
import com.veldevan.viper.utils.readyToRunFirmwareUpdate

class FirmwareUpgradeDialog : DialogFragmentBase() {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
	}

	override fun onStart() {
		super.onStart()

		// This sets the dim level on the dialog's own window.
		dialog?.window?.setDimAmount(0.3f)
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		val root = inflater.inflate(R.layout.dialog_fragment_firmware_upgrade, container, false)

		val laterButton = root.findViewById<TextView>(R.id.laterButton);
		val nowButton = root.findViewById<TextView>(R.id.nowButton);

		laterButton.setOnClickListener {
			dismiss()
		}

		nowButton.setOnClickListener {
			dismiss()

			val context = requireContext()
			// When the readiness check fails, the dialog just closes and nothing else happens.
			if (context.readyToRunFirmwareUpdate()) {
				val scanner = SCPBluetoothScannerManager.retrieveInstance()
				// retrieveInstance may return null; the safe call then skips the update, but
				// DfuActivity is still started.
				scanner?.runFirmwareUpdate()

				val intent = Intent(context, DfuActivity::class.java)
				startActivity(intent)
			}
		}

		return root
	}

	companion object {

		const val TAG = "FirmwareUpgradeDialog"

		@JvmStatic
		fun createInstance(): DialogFragment {
			return FirmwareUpgradeDialog()
		}
	}
}

package com.veldevan.viper.features.device_installation.ui

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton

import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment

/**
 * Waits for Bluetooth to be on, then moves to step six either automatically after 3 s or when Next
 * is tapped.
 */
class DeviceInstallationStepFiveFragment : AbsFragment() {

    companion object {
        const val TAG = "DeviceInstallationStepFiveFragment"
        /**
         * Must stay distinct from other request codes handled in this fragment's onActivityResult.
         */
        const val REQUEST_ENABLE_BT = 10101
    }

    /**
     * 3000 ms total with 1000 ms ticks; the ticks are unused and only onFinish matters.
     */
    private val switchToNextScreenTimer = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            // Waiting time elapsed, switch to next screen
            openDeviceInstallationStepSixFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_installation_step_five, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Configure views' click listeners
        setClickListeners()
        checkBluetoothConnection()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Cancel switch to next screen timer (if any)
        switchToNextScreenTimer.cancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Rechecks the adapter instead of trusting resultCode. If Bluetooth is still off, the
            // enable prompt is shown again.
            REQUEST_ENABLE_BT -> {
                // Check Bluetooth connection
                checkBluetoothConnection()
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun setClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepFiveNextButton).setOnClickListener {
            // Cancel switch to next screen timer (if any)
            switchToNextScreenTimer.cancel()

            // Open next screen
            openDeviceInstallationStepSixFragment()
        }
    }

    private fun checkBluetoothConnection() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()

        // A null adapter means the device has no Bluetooth. Next stays disabled, as when Bluetooth
        // is disabled, but no enable prompt is shown.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            // Disable next button
            requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepFiveNextButton).isEnabled = false

            if (bluetoothAdapter != null) {
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
            }
        }
        else {
            // Enable next button
            requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepFiveNextButton).isEnabled = true

            // Bluetooth enabled, start waiting for 3 seconds before switching to next screen
            switchToNextScreenTimer.start()
        }
    }

    /**
     * The cast requires the host to be DeviceInstallationActivity; any other host throws
     * ClassCastException.
     */
    private fun openDeviceInstallationStepSixFragment() {
        val deviceInstallationStepSixFragment = DeviceInstallationStepSixFragment()
        (requireActivity() as DeviceInstallationActivity).openFragment(deviceInstallationStepSixFragment, "DeviceInstallationStepSixFragment")
    }

}

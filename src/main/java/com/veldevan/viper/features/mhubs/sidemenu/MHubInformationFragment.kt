/*
 * Shows the connection status of one mHub: its name, whether the socket link and the Bluetooth
 * link are up, a state label, a failure reason and a retry button. onViewCreated first renders the
 * MHubProcess passed in the arguments. After that, LiveData observers re-render whenever the
 * scanner's mHub list or its error stream emits. Retry sends a local broadcast asking for a BLE
 * connection to this hub's address. It then blocks list-driven updates for 10 seconds so the
 * "connecting" label stays visible, and when the timer ends it unlocks and asks the view model for
 * fresh state.
 */
package com.veldevan.viper.features.mhubs.sidemenu

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.agrawalsuneet.dotsloader.loaders.TashieLoader
import com.veldevan.ibeacons.scpBluetoothScanner.common.localMhubsChangedLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.common.mandatoryFirmwareUpgradeStarted
import com.veldevan.ibeacons.scpBluetoothScanner.common.scpBluetoothScannerErrorLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubErrorType
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.mhubs.openMhubEditDialog
import com.veldevan.viper.features.mhubs.viewmodel.MHubViewModel
import com.veldevan.viper.utils.runMandatoryFirmwareUpdate

/**
 * Must be created through getInstance: mhubProcess comes from the arguments set only there, and
 * onViewCreated reads it straight away.
 */
class MHubInformationFragment: AbsFragment() {

    /**
     * Assigned in onViewCreated, so it is null before then and the safe call in
     * requestMhubManualConnection would send nothing.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null
    /**
     * Read once on first use; requireArguments throws if the fragment was not built through
     * getInstance.
     */
    private val mhubProcess by lazy { requireArguments().getSerializable(MHUB_PROCESS) as MHubProcess }
    /**
     * Scoped to the activity, so the same MHubViewModel instance is shared with other fragments of
     * that activity.
     */
    private val viewModel: MHubViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MHubViewModel::class.java)
    }
    /**
     * While LOCK, the mHub-list observer drops every emission; retry sets it and the timer's
     * onFinish clears it.
     */
    private var updateState = MHubStateUpdates.UNLOCK
    /**
     * Only onFinish matters: ticks arrive each second but do nothing, so this acts as a single
     * 10-second delay.
     */
    private var lockUpdatesTimer: CountDownTimer = object: CountDownTimer(10_000, 1_000) {
        override fun onFinish() {
            // Unlocks before requesting new state, so any list emission that follows the request
            // is rendered rather than dropped.
            updateState = MHubStateUpdates.UNLOCK
            viewModel.requestMHubsStateUpdate()
        }

        override fun onTick(p0: Long) {
            //No op
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mhub_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())

        setupObservables()
        setEditNameButtonClickListener()
        setRetryButtonClickListener()
        setBackButtonClickListener(view)
        onMhubConnectionStateChanges(mhubProcess)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so onFinish cannot touch the view model after the fragment is gone.
        lockUpdatesTimer.cancel()
    }

    private fun setupObservables() {
        // Bound to viewLifecycleOwner, so these callbacks only run while a view exists, which
        // requireView inside them needs.
        localMhubsChangedLiveData.observe(viewLifecycleOwner, {
            if (updateState == MHubStateUpdates.LOCK) return@observe

            // Matches on peripheralAddress; if this hub is missing from the list, the screen keeps
            // its current state.
            it.find { listMHub ->
                listMHub.peripheralAddress == mhubProcess.peripheralAddress
            }?.let { currentMhub ->
                onMhubConnectionStateChanges(mhub = currentMhub)
            }
        })
        scpBluetoothScannerErrorLiveData.observe(viewLifecycleOwner, {
            // Only a DISCONNECTED error naming a different address is ignored. Any other error, or
            // a disconnect with no peripheral, re-renders from the MHubProcess held since
            // creation, not from the latest list entry.
            if (it.error == MHubErrorType.DISCONNECTED && it.peripheral != null && it.peripheral?.address != mhubProcess.peripheralAddress)
                return@observe

            onMhubConnectionStateChanges(mhubProcess)
        })
        // Any emission hands control to the activity's mandatory firmware update flow.
        mandatoryFirmwareUpgradeStarted.observe(viewLifecycleOwner, {
            requireActivity().runMandatoryFirmwareUpdate()
        })
        // Reloads historical hubs after the edit dialog closes, which can pick up a renamed hub.
        viewModel.mhubEditFragmentClosed.observe(viewLifecycleOwner, {
            viewModel.retrieveHistoricalMhubs()
        })
    }

    /**
     * Each link indicator is set on its own: the loader shows when the link is up, the failure
     * icon when it is down.
     */
    private fun onMhubConnectionStateChanges(mhub: MHubProcess) {
        requireView().findViewById<TextView>(R.id.itemMHubDeviceName).text = mhub.peripheralName

        if (mhub.socketConnected) {
            requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionCloudToMobile).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.itemMHubConnectionCloudToMobileFailed).visibility = View.GONE
        } else {
            requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionCloudToMobile).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.itemMHubConnectionCloudToMobileFailed).visibility = View.VISIBLE
        }

        if (mhub.bluetoothConnected) {
            requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionMobileToDevice).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.itemMHubConnectionMobileToDeviceFailed).visibility = View.GONE
        } else {
            requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionMobileToDevice).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.itemMHubConnectionMobileToDeviceFailed).visibility = View.VISIBLE
        }

        var reasonTitle: String

        if (mhub.bluetoothConnected && mhub.socketConnected) {
            requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).text = resources.getString(R.string.mhub_state_connected)
            requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.itemMHubInformationConnectionFailedTitle).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.itemMhubRetryButton).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.itemMHubInformationConnectionFailedTitle).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.itemMhubRetryButton).visibility = View.VISIBLE

            // Picks the reason from the two flags: both down gives the hub-and-backend message;
            // Bluetooth up with socket down gives backend; socket up with Bluetooth down falls to
            // the last branch, the mHub message.
            reasonTitle = if (!mhub.bluetoothConnected && !mhub.socketConnected) {
                resources.getString(R.string.mhub_connection_mhub_and_backend_failed)
            } else if (!mhub.socketConnected && mhub.bluetoothConnected) {
                resources.getString(R.string.mhub_connection_backend_failed)
            } else {
                resources.getString(R.string.mhub_connection_mhub_failed)
            }

            requireView().findViewById<TextView>(R.id.itemMHubInformationConnectionFailedTitle).text = reasonTitle
            requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).text = resources.getString(R.string.mhub_state_not_connected)
        }
    }

    private fun setEditNameButtonClickListener() {
        requireView().findViewById<TextView>(R.id.itemMHubDeviceName).setOnClickListener {
            openMhubEditDialog(mhubProcess)
        }
    }

    private fun setRetryButtonClickListener() {
        requireView().findViewById<ConstraintLayout>(R.id.itemMhubRetryButton).setOnClickListener {
            // The lock and timer start even when Bluetooth is off; in that case the screen is left
            // as is and list updates are still ignored for 10 seconds.
            updateState = MHubStateUpdates.LOCK
            lockUpdatesTimer.start()

            if (BluetoothAdapter.getDefaultAdapter().isEnabled) {
                // Hides retry and shows "connecting" until a later update replaces the label.
                requireView().findViewById<ConstraintLayout>(R.id.itemMhubRetryButton).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).text = resources.getString(R.string.mhub_state_connecting)
                requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).visibility = View.VISIBLE
                requestMhubManualConnection(mhubProcess)
            }
        }
    }

    private fun setBackButtonClickListener(view: View) {
        // The root view must be focusable and focused, or it never receives the back key event.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only ACTION_UP pops the stack. Returning true consumes both down and up, so with
                // an empty back stack the key does nothing here.
                if (event.action == KeyEvent.ACTION_UP && requireActivity().supportFragmentManager.backStackEntryCount > 0) {
                    viewModel.onMhubInformationFragmentBackButtonClicked()
                    requireActivity().supportFragmentManager.popBackStackImmediate()
                }
                return@setOnKeyListener true
            }
            false
        }
    }

    private fun requestMhubManualConnection(mhubProcess: MHubProcess) {
        val intent = Intent().apply {
            // A receiver registered with the same LocalBroadcastManager must match this action
            // string and read the address under this extra key.
            action = "MHUB_BROADCAST_ACTION_REQUEST_BLE_CONNECTION"
            putExtra("MHUB_ADDRESS_EXTRA_KEY", mhubProcess.peripheralAddress)
        }
        localBroadcastManager?.sendBroadcast(intent)
    }

    companion object {
        @JvmStatic
        fun getInstance(mHubProcess: MHubProcess): MHubInformationFragment =
            MHubInformationFragment().apply {
                arguments = Bundle().apply { putSerializable(MHUB_PROCESS, mHubProcess) }
            }

        /**
         * Shared by getInstance when writing the argument and by the lazy mhubProcess when reading
         * it.
         */
        private const val MHUB_PROCESS = "MHUB_PROCESS"
    }
}

/*
 * Shows whether the selected MHub's two links, the socket and Bluetooth, are up, and tells the
 * shared wizard view model once both are. When the view is created, it registers two observers,
 * sets the "connecting" screen, starts a 10-second lock timer and clicks the retry button in code,
 * so the first attempt runs through the same retry path a user triggers. MHub list changes that
 * arrive while the lock is on are dropped. The timer's finish lifts the lock and asks the view
 * model for fresh state. Scanner errors redraw the screen whether or not the lock is on.
 */
package com.veldevan.viper.features.mhubs.wizard

import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.agrawalsuneet.dotsloader.loaders.TashieLoader
import com.veldevan.ibeacons.scpBluetoothScanner.common.localMhubsChangedLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.common.scpBluetoothScannerErrorLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubError
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubErrorType
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.mhubs.setBackButtonClickListener
import com.veldevan.viper.features.mhubs.sidemenu.MHubStateUpdates
import com.veldevan.viper.features.mhubs.viewmodel.MHubWizardContainerViewModel
import com.welie.blessed.BluetoothPeripheral
import com.veldevan.viper.databinding.FragmentMhubInformationBinding

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding.
private val MHubWizardConnectionStates.ui get() = FragmentMhubInformationBinding.bind(requireView())
/**
 * Each getter binds requireView() again, so they only work while the fragment has a view; outside
 * that window requireView throws.
 */
private val MHubWizardConnectionStates.itemMhubRetryButton get() = ui.itemMhubRetryButton
private val MHubWizardConnectionStates.itemMHubConnectionCloudToMobile get() = ui.itemMHubConnectionCloudToMobile
private val MHubWizardConnectionStates.itemMHubConnectionCloudToMobileFailed get() = ui.itemMHubConnectionCloudToMobileFailed
private val MHubWizardConnectionStates.itemMHubConnectionMobileToDevice get() = ui.itemMHubConnectionMobileToDevice
private val MHubWizardConnectionStates.itemMHubConnectionMobileToDeviceFailed get() = ui.itemMHubConnectionMobileToDeviceFailed
private val MHubWizardConnectionStates.itemMHubDeviceStateLabel get() = ui.itemMHubDeviceStateLabel
private val MHubWizardConnectionStates.itemMHubDeviceName get() = ui.itemMHubDeviceName
private val MHubWizardConnectionStates.itemMHubInformationConnectionFailedTitle get() = ui.itemMHubInformationConnectionFailedTitle

class MHubWizardConnectionStates: AbsFragment() {

    companion object {
        @JvmStatic
        fun getInstance() = MHubWizardConnectionStates()
    }


    /**
     * The view model is scoped to the activity, so this fragment shares one
     * MHubWizardContainerViewModel instance with anything else that asks the same activity for it.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(MHubWizardContainerViewModel::class.java)
    }

    /**
     * Starts as LOCK, so list changes are ignored even before the timer first starts.
     */
    private var updateState = MHubStateUpdates.LOCK
    // State updates are ignored until this timer unlocks them
    private var lockUpdatesTimer = object : CountDownTimer(10000, 1000) {
        // The one-second ticks are not used; only the end of the 10 seconds matters.
        override fun onTick(p0: Long) {

        }

        // The lock is lifted before the update is requested, so state that arrives in response is
        // not dropped by the LOCK check.
        override fun onFinish() {
            updateState = MHubStateUpdates.UNLOCK
            viewModel.requestMHubsStateUpdate()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mhub_information, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservables()
        initializeView()
        lockUpdatesTimer.start()
        view.setBackButtonClickListener(viewModel)
        // If Bluetooth is off, this click only re-locks and restarts the timer; no retry is
        // requested and the button stays as it is.
        itemMhubRetryButton.performClick()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled in onDestroy rather than with the view; onFinish touches only the
        // view model and the flag, not views.
        lockUpdatesTimer.cancel()
    }

    private fun setupObservables() {
        localMhubsChangedLiveData.observe(viewLifecycleOwner, object : Observer<ArrayList<MHubProcess>> {
            override fun onChanged(t: ArrayList<MHubProcess>) {
                // With no selected MHub, the change is ignored.
                viewModel.selectedMHub?.let { mhub ->

                    if(updateState == MHubStateUpdates.LOCK) {
                        return
                    }
                    // The selected MHub is matched by peripheralAddress; if the list holds no such
                    // entry, the screen is left as it is.
                    val adjustedMhub = t.find { it.peripheralAddress == mhub.peripheralAddress }
                    adjustedMhub?.let {
                        onMhubConnectionStateChanges(it)
                        // The screen is redrawn first, so it already shows "connected" when the
                        // view model is told of success.
                        if(it.socketConnected && it.bluetoothConnected) {
                            connectionSuccessful()
                        }
                    }
                }
            }
        })

        // Unlike the list observer, this one is not held back by the lock.
        scpBluetoothScannerErrorLiveData.observe(viewLifecycleOwner, object : Observer<MHubError> {
            override fun onChanged(t: MHubError) {
                viewModel.selectedMHub?.let { mhub ->
                    if(t.error == MHubErrorType.DISCONNECTED) {
                        val peripheral = t.peripheral
                        // Only a DISCONNECTED error with a known peripheral of another address is
                        // skipped. Errors with a null peripheral, or of other types, redraw the
                        // screen from the selected MHub as the view model holds it.
                        if(peripheral != null && peripheral.address != mhub.peripheralAddress) return
                    }
                    onMhubConnectionStateChanges(mhub)
                }
            }
        })
    }

    private fun initializeView() {
        // The success icons start hidden until the first state arrives.
        itemMHubConnectionCloudToMobile.visibility = View.GONE
        itemMHubConnectionMobileToDevice.visibility = View.GONE
        itemMHubDeviceStateLabel.text = resources.getString(R.string.mhub_state_connecting)
        itemMHubDeviceName.text = viewModel.selectedMHub?.peripheralName
        itemMhubRetryButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                updateState = MHubStateUpdates.LOCK
                lockUpdatesTimer.start()
                val adapter = BluetoothAdapter.getDefaultAdapter()
                // Checking the adapter first avoids asking for a connection that cannot succeed
                // with Bluetooth off.
                if (adapter.isEnabled) {
                    itemMhubRetryButton.visibility = View.GONE
                    itemMHubDeviceStateLabel.text = resources.getString(R.string.mhub_state_connecting)
                    itemMHubDeviceStateLabel.visibility = View.VISIBLE
                    itemMHubDeviceName.text = viewModel.selectedMHub?.peripheralName
                    viewModel.retryConnection()
                }
            }
        })
    }

    /**
     * Each link has a success view and a failed view, and exactly one of each pair is shown.
     */
    private fun onMhubConnectionStateChanges(mhub: MHubProcess) {
        itemMHubDeviceName.text = mhub.peripheralName
        itemMHubDeviceStateLabel.visibility = View.VISIBLE
        if (mhub.socketConnected) {
            itemMHubConnectionCloudToMobile.visibility = View.VISIBLE
            itemMHubConnectionCloudToMobileFailed.visibility = View.GONE
        } else {
            itemMHubConnectionCloudToMobile.visibility = View.GONE
            itemMHubConnectionCloudToMobileFailed.visibility = View.VISIBLE
        }
        if (mhub.bluetoothConnected) {
            itemMHubConnectionMobileToDevice.visibility = View.VISIBLE
            itemMHubConnectionMobileToDeviceFailed.visibility = View.GONE
        } else {
            itemMHubConnectionMobileToDevice.visibility = View.GONE
            itemMHubConnectionMobileToDeviceFailed.visibility = View.VISIBLE
        }
        if (mhub.bluetoothConnected && mhub.socketConnected) {
            itemMHubDeviceStateLabel.text = resources.getString(R.string.mhub_state_connected)
            itemMHubInformationConnectionFailedTitle.visibility = View.GONE
            itemMhubRetryButton.visibility = View.GONE
        } else {
            // On failure, the state label is hidden while its text is set to "not connected"; a
            // later retry click shows it again with "connecting".
            itemMHubDeviceStateLabel.visibility = View.GONE
            itemMHubInformationConnectionFailedTitle.visibility = View.VISIBLE
            itemMhubRetryButton.visibility = View.VISIBLE
            // Bluetooth true with socket false picks the backend-failed message. Bluetooth false
            // with socket true falls to the else branch, the MHub-failed message. Both false picks
            // the combined message.
            val error = when {
                !mhub.bluetoothConnected && !mhub.socketConnected -> {
                    resources.getString(R.string.mhub_connection_mhub_and_backend_failed)
                }
                !mhub.socketConnected && mhub.bluetoothConnected -> {
                    resources.getString(R.string.mhub_connection_backend_failed)
                }
                else -> {
                    resources.getString(R.string.mhub_connection_mhub_failed)
                }
            }
            itemMHubInformationConnectionFailedTitle.text = error
            itemMHubDeviceStateLabel.text = resources.getString(R.string.mhub_state_not_connected)
        }
    }

    /**
     * Success is only reported from the list observer, after both flags are true.
     */
    private fun connectionSuccessful() {
        viewModel.onConnectionSuccessful()
    }
}

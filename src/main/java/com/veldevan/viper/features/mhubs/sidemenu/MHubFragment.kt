/*
 * Shows the user's mhubs and the health of their two links: phone to device over Bluetooth, and
 * cloud to phone over a socket. The list of mhubs arrives through LiveData. Depending on the view
 * model's mode, it is drawn as a single detailed card, a RecyclerView list, or an empty view. A
 * Handler loop checks the Bluetooth adapter every two seconds while the fragment is started, and
 * marks both links as failed when Bluetooth is off. The retry button asks for a Bluetooth
 * connection through a local broadcast, then blocks single-card updates for ten seconds before
 * requesting a fresh state.
 */
package com.veldevan.viper.features.mhubs.sidemenu

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.agrawalsuneet.dotsloader.loaders.TashieLoader
import com.veldevan.ibeacons.scpBluetoothScanner.common.localMhubsChangedLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.common.mandatoryFirmwareUpgradeStarted
import com.veldevan.ibeacons.scpBluetoothScanner.common.scpBluetoothScannerErrorLiveData
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubErrorType
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsSlidingPanelFragment
import com.veldevan.viper.features.mhubs.adapter.MHubAdapter
import com.veldevan.viper.features.mhubs.onMhubWizardOkButtonClicked
import com.veldevan.viper.features.mhubs.onMhubWizardSkipSettupButtonClicked
import com.veldevan.viper.features.mhubs.openMhubEditDialog
import com.veldevan.viper.features.mhubs.viewmodel.MHubViewModel
import com.veldevan.viper.features.mhubs.wizard.MHubWizardContainer
import com.veldevan.viper.utils.openFragment
import com.veldevan.viper.utils.runMandatoryFirmwareUpdate
import com.veldevan.viper.view.ActionPanel
import es.dmoral.toasty.Toasty
import java.util.concurrent.TimeUnit

/**
 * Acts as the click listener for both its own adapter and the adapters built in list mode, so item
 * taps and edit taps land in onMHubClicked and onMhubEditButtonClicked.
 */
class MHubFragment : AbsSlidingPanelFragment(), MHubAdapter.MHubItemClickListener {

    companion object {
        /**
         * 2 * 1000 = 2000 ms, the delay between Bluetooth polls.
         */
        val TWO_SECONDS : Long = TimeUnit.SECONDS.toMillis(2)
    }

    /**
     * Stays null until onViewCreated; until then the safe call in requestMhubManualConnection
     * sends nothing.
     */
    private var localBroadcastManager: LocalBroadcastManager? = null

    override val mainLayout: Int = R.layout.fragment_mhub

    override val loaderViewId: Int = com.veldevan.lifeDriveBLE.R.id.mhub_loader

    /**
     * Scoped to the activity, so any other fragment in the same activity that asks for
     * MHubViewModel gets this same instance and its events.
     */
    private val viewModel : MHubViewModel by lazy {
        ViewModelProvider(requireActivity()).get(MHubViewModel::class.java)
    }
    /**
     * Created without a Looper argument, so it posts to the Looper of the thread that builds the
     * fragment, and the Bluetooth poll runs there.
     */
    val handler = Handler()

    /**
     * While LOCK, onUpdateMultipleMhubs ignores updates in single-card mode. The retry button sets
     * it, and lockUpdatesTimer.onFinish resets it.
     */
    private var updateState : MHubStateUpdates = MHubStateUpdates.UNLOCK
    /**
     * Starts empty and is attached in setRecyclerView. List mode installs a new adapter per
     * update, while empty mode still feeds this one.
     */
    private var mhubAdapter = MHubAdapter(arrayListOf(), this)
    // Blocks mhub state updates for a while after a manual retry, then asks for a fresh state
    private var lockUpdatesTimer = object : CountDownTimer(10000, 1000) {
        override fun onFinish() {
            updateState = MHubStateUpdates.UNLOCK
            // Unlocking alone would leave the card stale until the next push, so a fresh state is
            // requested straight away.
            viewModel.requestMHubsStateUpdate()
        }

        override fun onTick(p0: Long) {}
    }
    // Polls the Bluetooth state every two seconds and reports when it is switched off
    private val bluetoothRunnable = object : Runnable {
        override fun run() {
            // A null adapter means the device has no Bluetooth; no error is shown then, but the
            // loop keeps rescheduling.
            val mBtAdapter = BluetoothAdapter.getDefaultAdapter()
            if (mBtAdapter != null) {
                if (!mBtAdapter.isEnabled) {
                    openBluetoothErrorDialog()
                    onBluetoothDisabled()
                }
            }
            // Reposts unconditionally, so the loop only ends when onStop removes the callback.
            this@MHubFragment.handler.postDelayed(this, TWO_SECONDS)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())

        configureActionPanel()

        // Runs before the observers are registered, so the adapter is in place when the first list
        // update arrives.
        setRecyclerView()
        setupObservables()
        initializeView()
        setClickListeners()

        setRetryButtonClickListener()
        // Runs the first poll at once rather than after two seconds.
        handler.post(bluetoothRunnable)
    }

    override fun onStart() {
        super.onStart()
        // onViewCreated has already posted the runnable. Removing it first keeps a single polling
        // chain instead of two that each post every two seconds.
        handler.removeCallbacks(bluetoothRunnable)
        handler.post(bluetoothRunnable)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so a pending finish cannot unlock and request a state update after the
        // fragment is destroyed.
        lockUpdatesTimer.cancel()
    }

    override fun onStop() {
        super.onStop()
        // Stops polling while the fragment is not visible; onStart restarts it.
        handler.removeCallbacks(bluetoothRunnable)
    }

    override fun onActionClicked(actionId: Int) {
        // Adding clears the screen and shows the loader before the wizard opens; the skip observer
        // later hides it. Any other id, including cancel, just closes the panel.
        when (actionId) {
            R.id.actionAddNewMHub -> {
                hideActionPanel()
                hideMultipleMhubView()
                hideSingleMhubView()
                showLoader()
                openMhubWizard()
            }
            else -> closeActionPanel()
        }
    }

    override fun onMHubClicked(mhubProcess: MHubProcess) {
        hideMultipleMhubView()
        hideActionPanel()
        openMhubInformationFragment(mhubProcess)
    }

    override fun onMhubEditButtonClicked(mhubProcess: MHubProcess) {
        openMhubEditDialog(mhubProcess)
    }

    private fun setupObservables(){
        // Every observer is tied to viewLifecycleOwner, so it is removed with the view and not
        // duplicated when the view is recreated.
        onMhubWizardSkipSettupButtonClicked.observe(viewLifecycleOwner, Observer {
            viewModel.retrieveHistoricalMhubs()
            // The action panel was hidden when the wizard opened, so it is rebuilt here along with
            // the reloaded list.
            configureActionPanel()
            hideLoader()
        })
        onMhubWizardOkButtonClicked.observe(viewLifecycleOwner, Observer {
            viewModel.retrieveHistoricalMhubs()
        })
        localMhubsChangedLiveData.observe(viewLifecycleOwner, Observer(this::onUpdateMultipleMhubs))
        mandatoryFirmwareUpgradeStarted.observe(viewLifecycleOwner, Observer {
            requireActivity().runMandatoryFirmwareUpdate()
        })
        scpBluetoothScannerErrorLiveData.observe(viewLifecycleOwner, Observer {
            // Used as a value, this when must cover every MHubErrorType case, so adding an error
            // type requires a message here.
            val errorMessage = when(it.error){

                MHubErrorType.SCAN_FAILED -> "Scan failed"
                MHubErrorType.SCAN_STOPPED -> "Scan stopped"
                MHubErrorType.DISCONNECTED -> "Disconnected"
                MHubErrorType.MHUB_CONNECTION_LOST -> "Connection lost"
                MHubErrorType.MANUAL_CONNECTION_FAILED -> "Manual connection failed"
                MHubErrorType.MISSING_UNIT_ID -> "Device is not configured. Missing unit id!"
                MHubErrorType.MISSING_MPROFILER_ID -> "Device is not configured. MProfiler id is missing!"
            }

            // DISCONNECTED gets no toast but still refreshes the link indicators below.
            if (it.error != MHubErrorType.DISCONNECTED) {
                Toasty.error(requireContext(), errorMessage, Toast.LENGTH_SHORT).show()
            }

            connectionStateChanges()
        })
        viewModel.onManualConnectionRequest.observe(viewLifecycleOwner, Observer { requestMhubManualConnection(it) })
        viewModel.showLoader.observe(viewLifecycleOwner, Observer { showLoader() })
        viewModel.hideLoader.observe(viewLifecycleOwner, Observer { hideLoader() })
        // Returning from the information screen restores the action panel, reloads the mhubs and
        // switches back to the list.
        viewModel.mhubInformationFragmentClosed.observe(viewLifecycleOwner, Observer {
            configureActionPanel()
            viewModel.retrieveHistoricalMhubs()
            hideSingleMhubView()
            showMultipleMhubView()
        })
        viewModel.mhubEditFragmentClosed.observe(viewLifecycleOwner, Observer { viewModel.retrieveHistoricalMhubs() })
    }

    private fun setRetryButtonClickListener() {
        // Locks updates before connecting, so pushes that arrive during the attempt do not replace
        // the "connecting" label. Only the first local mhub is retried.
        requireView().findViewById<ConstraintLayout>(R.id.itemMhubRetryButton).setOnClickListener {
            updateState = MHubStateUpdates.LOCK
            lockUpdatesTimer.start()
            val mBtAdapter = BluetoothAdapter.getDefaultAdapter()
            // With Bluetooth off, the lock and timer still start but no request is sent; the poll
            // shows the Bluetooth error instead.
            if (mBtAdapter.isEnabled) {
                showConnectingLabel()
                val mHubProcess = viewModel.localMhubs.firstOrNull()
                if (mHubProcess != null) requestMhubManualConnection(mHubProcess)
            }
        }
    }

    private fun configureActionPanel() {
        // The ids here are the ones handled in onActionClicked.
        val actions = arrayOf(
            ActionPanel.Action(R.id.actionAddNewMHub , getString(R.string.btn_add)),
            ActionPanel.Action(R.id.actionCancel , getString(R.string.btn_cancel))
        )
        configureActionPanel(actions.toList())
    }

    private fun requestMhubManualConnection(mhubProcess: MHubProcess) {
        // Sent through LocalBroadcastManager, so only receivers in this app registered for this
        // action string get the peripheral address.
        val intent = Intent()
        intent.action = "MHUB_BROADCAST_ACTION_REQUEST_BLE_CONNECTION"
        intent.putExtra("MHUB_ADDRESS_EXTRA_KEY",mhubProcess.peripheralAddress)
        localBroadcastManager?.sendBroadcast(intent)
    }

    private fun onUpdateMultipleMhubs(mhubProcesses : ArrayList<MHubProcess>) {
        hideLoader()
        // An empty list shows the empty view whatever the mode is.
        if (mhubProcesses.isEmpty()) {
            showEmptyView()
        }
        else {
            when(viewModel.mode) {
                MHubViewModel.Mode.SINGLE_MHUB_VIEW -> {
                    // Example: retry at 0 s, an update at 3 s is dropped, and at 10 s the timer
                    // unlocks and asks for a new state, which is drawn.
                    if (updateState == MHubStateUpdates.LOCK) return
                    // The first entry is the one drawn on the single card.
                    val mHubState = mhubProcesses.first()
                    val localMhub = mhubProcesses
                        .firstOrNull { it.peripheralAddress == mHubState.peripheralAddress }
                    if (localMhub != null) {
                        hideMultipleMhubView()
                        showSingleMhubView(mHubState)
                    }
                }
                MHubViewModel.Mode.EMPTY_MHUB_VIEW -> {
                    // Keeps the shared adapter's contents current even though only the empty view
                    // is shown.
                    mhubAdapter.onNewContent(mhubProcesses)
                    hideSingleMhubView()
                    showEmptyView()
                }
                MHubViewModel.Mode.LIST_MHUB_VIEW -> {
                    // Each list update installs a new adapter, so mhubAdapter is no longer the one
                    // displayed after this.
                    val adapter = MHubAdapter(mhubProcesses, this)
                    requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mhub_content).adapter = adapter
                    hideSingleMhubView()
                    showMultipleMhubView()
                }
                else -> {}
            }
        }
    }

    private fun openBluetoothErrorDialog() {
        // The tag check stops a new dialog from stacking on every two-second poll while Bluetooth
        // stays off.
        if (requireActivity().supportFragmentManager.findFragmentByTag("MHubBluetoothErrorDialog") == null) {
            MHubBluetoothErrorDialog.createInstance()
                .show(requireActivity().supportFragmentManager, "MHubBluetoothErrorDialog")
        }
    }

    private fun openMhubInformationFragment(mhubProcess : MHubProcess){
        openFragment(requireActivity().supportFragmentManager,MHubInformationFragment.getInstance(mhubProcess),
            true, true, null)
    }

    private fun openMhubWizard(){
        val mhubWizardFragment = MHubWizardContainer.getInstance()
        // Waits 500 ms before opening the wizard. The isAdded check avoids calling
        // requireActivity, which throws if the fragment was detached in the meantime.
        Handler().postDelayed({
            if (!isAdded) return@postDelayed
            openFragment(requireActivity().supportFragmentManager,mhubWizardFragment,true, true, null)
        },500)
    }


    private fun setRecyclerView() {
        // Vertical and not reversed; a null itemAnimator turns off change animations when items
        // update.
        val manager = androidx.recyclerview.widget.LinearLayoutManager(requireContext(),androidx.recyclerview.widget.LinearLayoutManager.VERTICAL,false)
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mhub_content).apply {
            layoutManager = manager
            itemAnimator = null
            adapter = mhubAdapter
        }
    }

    private fun showSingleMhubView(mhubProcess : MHubProcess) {
        requireView().findViewById<View>(R.id.mhub_empty).visibility = View.GONE
        requireView().findViewById<View>(R.id.fragmentMhubInformation).visibility = View.VISIBLE
        setMhubInformationFragmentUI(mhubProcess)
    }

    private fun hideSingleMhubView() {
        requireView().findViewById<View>(R.id.fragmentMhubInformation).visibility = View.GONE
    }

    private fun showMultipleMhubView() {
        requireView().findViewById<View>(R.id.mhub_content).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.mhub_empty).visibility = View.GONE
        // Replays the list's layout animation each time the list becomes visible.
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mhub_content).scheduleLayoutAnimation()
    }

    private fun hideMultipleMhubView() {
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mhub_content).visibility = View.GONE
    }

    private fun showEmptyView() {
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.mhub_content).visibility = View.GONE
        requireView().findViewById<View>(R.id.mhub_empty).visibility = View.VISIBLE
    }

    private fun showLoader() {
        requireView().findViewById<ProgressBar>(R.id.mhub_loader).visibility = View.VISIBLE
    }

    private fun hideLoader() {
        requireView().findViewById<ProgressBar>(R.id.mhub_loader).visibility = View.GONE
    }

    private fun showConnectingLabel() {
        // Hides retry while connecting, so the button cannot be pressed again until a disconnected
        // state shows it.
        requireView().findViewById<ConstraintLayout>(R.id.itemMhubRetryButton).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).text = resources.getString(R.string.mhub_state_connecting)
        requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).visibility = View.VISIBLE
    }

    private fun showConnectedLabel() {
        // Marks the phone-to-device link as live and removes any failure title and retry button
        // left from a failed state.
        requireView().findViewById<ImageView>(R.id.itemMHubConnectionMobileToDeviceFailed).visibility = View.GONE
        requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionMobileToDevice).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).text = resources.getString(R.string.mhub_state_connected)
        requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.itemMHubInformationConnectionFailedTitle).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.itemMhubRetryButton).visibility = View.GONE
    }

    private fun showDisconnectedLabel() {
        // The label text is set while the label is hidden, so it reads "not connected" when
        // another method makes it visible.
        requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionMobileToDevice).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.itemMHubConnectionMobileToDeviceFailed).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.itemMhubRetryButton).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).text = resources.getString(R.string.mhub_state_not_connected)
    }

    private fun connectionStateChanges() {
        // Unlike setMhubInformationFragmentUI, reads both link states from the view model instead
        // of from an MHubProcess.
        if (viewModel.isMHubConnected()) showConnectedLabel() else showDisconnectedLabel()
        if (viewModel.isSocketOpen()) {
            requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionCloudToMobile).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.itemMHubConnectionCloudToMobileFailed).visibility = View.GONE
        }
        else {
            requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionCloudToMobile).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.itemMHubConnectionCloudToMobileFailed).visibility = View.VISIBLE
        }
    }

    private fun initializeView() {
        // Both link indicators stay hidden until the first state arrives; the label starts as
        // "connecting".
        requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionCloudToMobile).visibility = View.GONE
        requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionMobileToDevice).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).text = resources.getString(R.string.mhub_state_connecting)
    }

    private fun setClickListeners() {
        // Tapping the device name opens the edit dialog for the first local mhub, and does nothing
        // when there are none.
        requireView().findViewById<TextView>(R.id.itemMHubDeviceName).setOnClickListener {
            if (viewModel.localMhubs.isNotEmpty()) {
                val mhubProcess = viewModel.localMhubs.first()
                openMhubEditDialog(mhubProcess)
            }
        }
    }


    private fun setMhubInformationFragmentUI(mhub : MHubProcess){
        requireView().findViewById<TextView>(R.id.itemMHubDeviceName).text = mhub.peripheralName
        requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).visibility = View.VISIBLE

        // Each link is drawn on its own: an animated loader when up, a failure icon when down.
        if(mhub.socketConnected){
            requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionCloudToMobile).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.itemMHubConnectionCloudToMobileFailed).visibility = View.GONE
        }
        else{
            requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionCloudToMobile).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.itemMHubConnectionCloudToMobileFailed).visibility = View.VISIBLE
        }

        if(mhub.bluetoothConnected){
            requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionMobileToDevice).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.itemMHubConnectionMobileToDeviceFailed).visibility = View.GONE
        }
        else{
            requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionMobileToDevice).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.itemMHubConnectionMobileToDeviceFailed).visibility = View.VISIBLE
        }
        // The card counts as connected only when both links are up; otherwise it shows the retry
        // button and a reason.
        if (mhub.bluetoothConnected && mhub.socketConnected) {
            showConnectedLabel()
        }
        else {
            requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.itemMHubInformationConnectionFailedTitle).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.itemMhubRetryButton).visibility = View.VISIBLE
            // Example: bluetooth true and socket false gives the backend message, bluetooth false
            // and socket true gives the mhub message, and both false gives the combined message.
            val reason = if (!mhub.bluetoothConnected && !mhub.socketConnected) {
                resources.getString(R.string.mhub_connection_mhub_and_backend_failed)
            }
            else if (!mhub.socketConnected && mhub.bluetoothConnected) {
                resources.getString(R.string.mhub_connection_backend_failed)
            }
            else {
                resources.getString(R.string.mhub_connection_mhub_failed)
            }
            requireView().findViewById<TextView>(R.id.itemMHubInformationConnectionFailedTitle).text = reason
            requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).text = resources.getString(R.string.mhub_state_not_connected)
        }
    }


    /**
     * Runs on every poll while Bluetooth is off and marks both links as failed whatever the socket
     * state, using the combined failure reason.
     */
    private fun onBluetoothDisabled() {
        requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionCloudToMobile).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.itemMHubConnectionCloudToMobileFailed).visibility = View.VISIBLE
        requireView().findViewById<TashieLoader>(R.id.itemMHubConnectionMobileToDevice).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.itemMHubConnectionMobileToDeviceFailed).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.itemMHubInformationConnectionFailedTitle).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.itemMhubRetryButton).visibility = View.VISIBLE
        val reason = resources.getString(R.string.mhub_connection_mhub_and_backend_failed)
        requireView().findViewById<TextView>(R.id.itemMHubInformationConnectionFailedTitle).text = reason
        requireView().findViewById<TextView>(R.id.itemMHubDeviceStateLabel).text = resources.getString(R.string.mhub_state_not_connected)
    }
}

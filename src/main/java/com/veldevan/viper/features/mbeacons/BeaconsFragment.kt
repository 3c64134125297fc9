/*
 * The list comes from BeaconsViewModel. Each emission is copied into a sorted ArrayList and handed
 * to the adapter. Refreshing is gated by the updating flag, so it starts and stops once, whether
 * onStart/onStop or MBeaconFragment triggers it. A start loads the content once and then polls
 * scan results through a runnable that re-posts itself on the main looper. A stop removes that
 * runnable and stops the scan. Pair, unpair and update outcomes each reload the list with
 * updateBeacons, and a successful pair also connects to the beacon.
 */
package com.veldevan.viper.features.mbeacons

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.model.UserActivity
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.databinding.FragmentBeaconsBinding
import com.veldevan.viper.dialog.MBeaconsEditBeaconDialog
import com.veldevan.viper.features.mbeacons.adapter.BeaconsAdapter
import com.veldevan.viper.features.mbeacons.utils.BeaconsListComparator
import com.veldevan.viper.features.mbeacons.viewmodel.BeaconsViewModel

/**
 * The "Beacons" page of the mBeacons screen: the installed and scanned beacons, paired first, with
 * pair / unpair and rename. While the screen is started the scan results are refreshed every
 * two seconds.
 */
class BeaconsFragment : AbsFragment(), MBeaconFragment.Listener, BeaconsAdapter.BeaconClickListener,
    MBeaconsEditBeaconDialog.MBeaconsEditBeaconDialogListener {

    companion object {
        /**
         * Milliseconds between two scan-result refreshes; the first refresh runs as soon as the
         * runnable is posted, without this delay.
         */
        const val SCAN_RESULTS_PERIOD = 2000L
    }

    /**
     * Scoped to this fragment and created on first use, so it outlives view recreation.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(BeaconsViewModel::class.java) }
    /**
     * Null between onDestroyView and the next onCreateView, which is why every view access goes
     * through ?.
     */
    private var binding: FragmentBeaconsBinding? = null
    /**
     * Outlives the view; it starts empty and is filled by the beacons observer.
     */
    private val adapter = BeaconsAdapter(arrayListOf(), this)
    /**
     * Bound to the main looper, so the polling runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Guard against double starts; posting scanResultsRunnable twice would give two self-repeating
     * chains and refresh twice as often.
     */
    private var updating = false

    /**
     * Each run schedules the next, so polling continues until onScreenStopped removes the pending
     * callback.
     */
    private val scanResultsRunnable = object : Runnable {
        override fun run() {
            viewModel.updateBeaconScanResults()
            handler.postDelayed(this, SCAN_RESULTS_PERIOD)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentBeaconsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.beaconsContent?.adapter = adapter
        binding?.beaconsEmptyLabel?.setText(R.string.mbeacon_no_beacons_found)
        // An empty list shows the empty label; any non-empty list hides it.
        viewModel.beacons.observe(viewLifecycleOwner) { beacons ->
            adapter.onBeaconsUpdate(ArrayList(beacons.sortedWith(BeaconsListComparator())))
            binding?.beaconsEmptyLabel?.visibility = if (beacons.isEmpty()) View.VISIBLE else View.GONE
        }
        // Only the event matters here; its payload is ignored.
        viewModel.showLoader.observe(viewLifecycleOwner) { binding?.beaconsLoader?.visibility = View.VISIBLE }
        viewModel.hideLoader.observe(viewLifecycleOwner) { binding?.beaconsLoader?.visibility = View.GONE }
        // A freshly paired beacon is connected before the list is reloaded to show its new state.
        viewModel.successfullyPairedBeacon.observe(viewLifecycleOwner) {
            viewModel.connectSBeacon(it)
            viewModel.updateBeacons()
        }
        viewModel.successfullyUnpairedBeacon.observe(viewLifecycleOwner) { viewModel.updateBeacons() }
        viewModel.successfullyUpdatedBeacon.observe(viewLifecycleOwner) { viewModel.updateBeacons() }
    }

    override fun onStart() {
        super.onStart()
        onScreenStarted()
    }

    override fun onStop() {
        super.onStop()
        onScreenStopped()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // Called by MBeaconFragment too, possibly before this page is attached; then its own onStart does it.
    override fun onScreenStarted() {
        // A page that is not added yet returns here; its own onStart starts it later.
        if (!isAdded || updating) return
        updating = true
        viewModel.getContent()
        // Posted without delay, so the first scan-result update happens right after getContent.
        handler.post(scanResultsRunnable)
    }

    override fun onScreenStopped() {
        if (!updating) return
        updating = false
        // Removing the callback before stopScan means no pending run can re-post itself after the
        // scan stops.
        handler.removeCallbacks(scanResultsRunnable)
        viewModel.stopScan()
    }

    /**
     * A row tap opens the dialog for editing only (shouldPair false), which reports back through
     * onUpdateClick.
     */
    override fun onBeaconClicked(beacon: ScpBeacon) = openEditDialog(beacon, false)

    override fun onBeaconPairUnpairButtonClicked(beacon: ScpBeacon) {
        // Unpairing needs no dialog; pairing goes through the dialog, which then calls
        // onPairClick.
        if (beacon.paired) viewModel.unpairBeacon(beacon) else openEditDialog(beacon, true)
    }

    override fun onPairClick(beacon: ScpBeacon, useAsMyCar: Boolean, activities: List<UserActivity?>) {
        // Null activities from the dialog are dropped, and the beacon is updated before the pair
        // request is made.
        viewModel.updateBeacon(beacon, activities.filterNotNull())
        viewModel.onPairBeacon(beacon, useAsMyCar)
    }

    override fun onUpdateClick(beacon: ScpBeacon, activities: List<UserActivity?>) =
        viewModel.updateBeacon(beacon, activities.filterNotNull())

    private fun openEditDialog(beacon: ScpBeacon, shouldPair: Boolean) {
        // Stored before the dialog opens, so the view model knows which beacon the dialog results
        // refer to.
        viewModel.chosenBeacon = beacon
        MBeaconsEditBeaconDialog.createInstance(beacon, shouldPair, this)
            .show(childFragmentManager, MBeaconsEditBeaconDialog.TAG)
    }
}

/*
 * Builds and shows a list of device checks (Bluetooth, location, network, beacon pairing, battery
 * optimisation, app pinning, unsent trips, per-beacon address and battery) and runs a fix action
 * when a row asks for one. onViewCreated creates the view model, subscribes to its LiveData and
 * builds the first item list. Any observed change rebuilds the whole list from the view model's
 * current values and hands it to the adapter. Fix clicks come back through onFixItClick, and
 * permission results call back into the view model. Sensor monitoring is started in onResume and
 * stopped in onPause.
 */
package com.veldevan.viper.features.diagnostics

import android.Manifest
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.ConfigHelper.isBeaconsEnabled
import com.veldevan.viper.utils.ConfigHelper.isMHubManagerRequired
import com.veldevan.viper.utils.ConfigHelper.shouldRecordOnlyBeaconTrips
import es.dmoral.toasty.Toasty
import timber.log.Timber

/**
 * Acts as the adapter's DiagnosticsItemListener, so each row's fix action is routed back here
 * through onFixItClick.
 */
class DiagnosticsFragment : Fragment(), DiagnosticsItemListener {

    /**
     * Assigned in onViewCreated; touching it earlier throws, so every method that uses it must run
     * after the view exists.
     */
    private lateinit var diagnosticsViewModel: DiagnosticsViewModel

    /**
     * Stays null until initializeRecyclerView runs; updateRecyclerView uses safe calls, so
     * refreshes before that do nothing.
     */
    private var adapter: DiagnosticsListAdapter? = null
    /**
     * Replaced as a whole by each updateDiagnosticItems call rather than edited in place.
     */
    private var diagnosticItems: ArrayList<DiagnosticsItem> = arrayListOf()

    companion object {
        const val FRAGMENT_KEY = "DiagnosticsFragment"

        private const val REQUEST_ENABLE_LOCATION = 100
        private const val REQUEST_ENABLE_BT = 99
        private const val REQUEST_FINE_LOCATION_PERMISSION= 200
        private const val REQUEST_BACKGROUND_LOCATION_PERMISSION = 300
        private const val REQUEST_BLUETOOTH_PERMISSION = 400

        // DIAGNOSTICS_RESULT_BEACONS is set as the hosting activity's result when the BeaconPaired
        // fix closes the screen.
        const val DIAGNOSTICS_REQUEST = 401
        const val DIAGNOSTICS_RESULT_BEACONS = 402
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_diagnostics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The `!!` throws if MyApp.instance is null; the fragment itself is also handed to the
        // view model.
        diagnosticsViewModel = DiagnosticsViewModel(MyApp.instance!!, this)

        registerObservers()
        // Items are built before the adapter exists, and the adapter starts with an empty list, so
        // these items reach the screen only when an observer next calls updateRecyclerView.
        updateDiagnosticItems()

        initializeRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        // Paired with stopMonitoringSensorChanges in onPause, so monitoring runs only while the
        // fragment is resumed.
        diagnosticsViewModel.startMonitoringSensorChanges()
    }

    override fun onPause() {
        super.onPause()
        diagnosticsViewModel.stopMonitoringSensorChanges()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Fine and background location replies are handled together; checkLocationPermission
        // refreshes the view model's state, and its observer then redraws the list.
        if(listOf(REQUEST_FINE_LOCATION_PERMISSION, REQUEST_BACKGROUND_LOCATION_PERMISSION).contains(requestCode)) {
            diagnosticsViewModel.checkLocationPermission()

            // From Q on, background location is a separate grant, so a granted fine location can
            // lead to a second request.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                var grantStateForFineLocation = false
                var grantStateForBackgroundLocation = false

                // Matches each requested permission to its result by index; a permission absent
                // from this request leaves its flag false.
                permissions.forEachIndexed { index, p ->
                    if (p == Manifest.permission.ACCESS_FINE_LOCATION) {
                        grantStateForFineLocation = grantResults[index] == PackageManager.PERMISSION_GRANTED
                    }
                    if (p == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                        grantStateForBackgroundLocation = grantResults[index] == PackageManager.PERMISSION_GRANTED
                    }
                }

                // Example: a fine request returns permissions [FINE] with [GRANTED], so fine is
                // true and background false, and background is then requested. That reply holds
                // only [BACKGROUND], so the fine flag stays false and no further request follows.
                if(grantStateForFineLocation && !grantStateForBackgroundLocation) {
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        REQUEST_BACKGROUND_LOCATION_PERMISSION
                    )
                }
            }
        }
        else if(requestCode == REQUEST_BLUETOOTH_PERMISSION) {
            diagnosticsViewModel.checkBluetoothPermission()
        }
    }

    /**
     * requireView means this must run after onCreateView has returned a view.
     */
    private fun initializeRecyclerView() {
        // Configure LayoutManager.
        requireView().findViewById<RecyclerView>(R.id.diagnosticsRecyclerView).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // Configure Visibility.
        requireView().findViewById<RecyclerView>(R.id.diagnosticsRecyclerView).visibility = View.VISIBLE

        // Configure Adapter.
        adapter = DiagnosticsListAdapter(arrayListOf(), this)
        requireView().findViewById<RecyclerView>(R.id.diagnosticsRecyclerView).adapter = adapter
    }

    /**
     * All observers ignore the emitted value and do the same full rebuild from the view model's
     * current values, so it does not matter which one fired.
     */
    private fun registerObservers() {
        diagnosticsViewModel.bluetoothEnabled.observe(viewLifecycleOwner) {
            updateDiagnosticItems()
            updateRecyclerView()
        }

        diagnosticsViewModel.bluetoothPermission.observe(viewLifecycleOwner) {
            updateDiagnosticItems()
            updateRecyclerView()
        }

        diagnosticsViewModel.locationEnabled.observe(viewLifecycleOwner) {
            updateDiagnosticItems()
            updateRecyclerView()
        }

        diagnosticsViewModel.locationPermission.observe(viewLifecycleOwner) {
            updateDiagnosticItems()
            updateRecyclerView()
        }

        diagnosticsViewModel.myCarBeaconPaired.observe(viewLifecycleOwner) {
            updateDiagnosticItems()
            updateRecyclerView()
        }

        diagnosticsViewModel.networkConnectionStatus.observe(viewLifecycleOwner) {
            updateDiagnosticItems()
            updateRecyclerView()
        }

        diagnosticsViewModel.tripCount.observe(viewLifecycleOwner) {
            updateDiagnosticItems()
            updateRecyclerView()
        }

        diagnosticsViewModel.sendingInProgress.observe(viewLifecycleOwner) {
            updateDiagnosticItems()
            updateRecyclerView()
        }
    }

    /**
     * Items keep a fixed order: general header, the optional Bluetooth, location and pairing
     * checks, the always-present network, battery, pin and unsent-trip checks, then a section for
     * each beacon. A null LiveData value counts as a failed check through `?: false`.
     */
    private fun updateDiagnosticItems() {
        val items = arrayListOf<DiagnosticsItem>()
        items.add(
            DiagnosticsItem(DiagnosticItemType.Header, passed = true, fixable = false, diagnosticObject = getString(
                R.string.diagnostics_general_items_title)))
        // Bluetooth checks appear only when beacons are enabled and only beacon trips are
        // recorded; the same condition guards the BeaconPaired item.
        if(isBeaconsEnabled() && shouldRecordOnlyBeaconTrips()) {
            items.add(
                DiagnosticsItem(
                    DiagnosticItemType.BluetoothSensor, passed = diagnosticsViewModel.bluetoothEnabled.value ?: false, fixable = false
                )
            )
            // The runtime Bluetooth permission row exists only on S and later, matching
            // askBluetoothPermission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // diagnosticObject is null when shouldShowBluetoothPermission returns true and
                // `true` otherwise; the adapter reads it.
                items.add(
                    DiagnosticsItem(
                        DiagnosticItemType.BluetoothPermission,
                        passed = diagnosticsViewModel.bluetoothPermission.value ?: false,
                        fixable = false,
                        diagnosticObject = if(shouldShowBluetoothPermission()) null else true
                    )
                )
            }
        }
        // Location sensor and permission rows are left out when isMHubManagerRequired returns
        // true.
        if(!isMHubManagerRequired()) {
            items.add(
                DiagnosticsItem(
                    DiagnosticItemType.LocationSensor,
                    passed = diagnosticsViewModel.locationEnabled.value ?: false,
                    fixable = false
                )
            )
            // Same null-or-true marker as the Bluetooth permission row, taken from
            // shouldShowLocationPermission.
            items.add(
                DiagnosticsItem(
                    DiagnosticItemType.LocationPermission,
                    passed = diagnosticsViewModel.locationPermission.value ?: false,
                    fixable = false,
                    diagnosticObject = if(shouldShowLocationPermission()) null else true
                )
            )
        }
        // Reads isNetworkEnabled() directly; the networkConnectionStatus observer only triggers
        // the rebuild and its value is not used.
        items.add(
            DiagnosticsItem(
                DiagnosticItemType.InternetConnection,
                diagnosticsViewModel.isNetworkEnabled(),
                fixable = false
            )
        )
        if(isBeaconsEnabled() && shouldRecordOnlyBeaconTrips()) {
            items.add(
                DiagnosticsItem(
                    DiagnosticItemType.BeaconPaired,
                    passed = diagnosticsViewModel.myCarBeaconPaired.value ?: false,
                    fixable = false
                )
            )
        }
        items.add(
            DiagnosticsItem(
                DiagnosticItemType.BatteryOptimisation,
                passed = diagnosticsViewModel.batteryOptimisationDisabled(),
                fixable = false
            )
        )
        items.add(
            DiagnosticsItem(
                DiagnosticItemType.PinApp,
                passed = diagnosticsViewModel.isAppPinned(requireContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager),
                fixable = false
            )
        )
        // Example: tripCount 3 gives passed false with 3 as the shown object, while 0 or null
        // passes. fixable follows sendingInProgress.
        items.add(
            DiagnosticsItem(
                DiagnosticItemType.UnsentTrips,
                passed = diagnosticsViewModel.tripCount.value == 0 || diagnosticsViewModel.tripCount.value == null,
                fixable = diagnosticsViewModel.sendingInProgress.value ?: false,
                diagnosticObject = diagnosticsViewModel.tripCount.value
            )
        )

        // Each beacon that is both isMyCar and paired adds a header and two rows; null beacons add
        // nothing.
        if(isBeaconsEnabled()) {
            diagnosticsViewModel.beacons?.let { beacons ->
                beacons.forEach { beacon ->
                    if (beacon.isMyCar && beacon.paired) {
                        items.add(
                            DiagnosticsItem(
                                DiagnosticItemType.Header,
                                passed = true,
                                fixable = false,
                                diagnosticObject = getString(R.string.diagnostics_beacon_items_title) + ' ' + "\"${beacon.name}\""
                            )
                        )
                        // Passes when a MAC address is known; both beacon rows take fixable from
                        // scannerIsActive and carry the beacon for the fix action.
                        items.add(
                            DiagnosticsItem(
                                DiagnosticItemType.BeaconAddress,
                                passed = beacon.macAddress != null,
                                fixable = diagnosticsViewModel.scannerIsActive,
                                diagnosticObject = beacon
                            )
                        )
                        // Example: 45 or 40 passes, 30 fails, and a voltage whose toInt() is 0
                        // also passes.
                        items.add(
                            DiagnosticsItem(
                                DiagnosticItemType.BeaconBattery,
                                passed = beacon.batteryVoltage >= 40 || beacon.batteryVoltage.toInt() == 0,
                                fixable = diagnosticsViewModel.scannerIsActive,
                                diagnosticObject = beacon
                            )
                        )
                    }
                }
            }
        }

        diagnosticItems = items
    }

    private fun updateRecyclerView() {
        // The whole list is handed over and redrawn at once, with no per-row change detection.
        adapter?.setItems(diagnosticItems)
        adapter?.notifyDataSetChanged()
    }

    override fun onFixItClick(item: DiagnosticsItem) {
        when(item.type) {
            DiagnosticItemType.BluetoothSensor -> {
                // Asks the system to turn Bluetooth on with REQUEST_ENABLE_BT as the request code.
                val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                startActivityForResult(enableBtIntent,
                    REQUEST_ENABLE_BT
                )
            }
            DiagnosticItemType.BluetoothPermission -> askBluetoothPermission()
            DiagnosticItemType.LocationSensor -> {
                val locationIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(locationIntent,
                    REQUEST_ENABLE_LOCATION
                )
            }
            DiagnosticItemType.LocationPermission -> askLocationPermission()
            DiagnosticItemType.InternetConnection -> {
                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
            }
            // Ends this screen, letting the host activity react to DIAGNOSTICS_RESULT_BEACONS.
            DiagnosticItemType.BeaconPaired -> {
                requireActivity().setResult(DIAGNOSTICS_RESULT_BEACONS)
                requireActivity().finish()
            }
            DiagnosticItemType.BeaconAddress, DiagnosticItemType.BeaconBattery -> {
                // The cast relies on updateDiagnosticItems placing the ScpBeacon in
                // diagnosticObject for both beacon row types. Either scan outcome rebuilds the
                // list, and only failure shows a toast.
                diagnosticsViewModel.startBeaconScan(item.diagnosticObject as ScpBeacon, object : DiagnosticsBLEScannerListener {
                    override fun onScannerFinishedWithFailure() {
                        updateDiagnosticItems()
                        updateRecyclerView()
                        Toasty.error(requireContext(),
                            "We were not able to find a beacon. Try again later.")
                            .show()
                        Timber.i("Scanner failure")
                    }

                    override fun onScannerFinishedWithSuccess() {
                        updateDiagnosticItems()
                        updateRecyclerView()
                        Timber.i("Scanner success")
                    }
                })
                // Rebuilds right after the scan starts, so values read from the view model, such
                // as scannerIsActive, are picked up at once.
                updateDiagnosticItems()
                updateRecyclerView()
            }
            DiagnosticItemType.UnsentTrips -> {
                // No direct refresh follows; the list updates through the tripCount and
                // sendingInProgress observers.
                diagnosticsViewModel.sendTrips()
            }
            else -> {
                Timber.i("Fix Something Else")
            }
        }
    }

    /**
     * Two-step request: below Q, or while fine location is not granted, it asks for fine location
     * with REQUEST_FINE_LOCATION_PERMISSION; otherwise it asks for background location with
     * REQUEST_BACKGROUND_LOCATION_PERMISSION.
     */
    private fun askLocationPermission() {
        var permission = Manifest.permission.ACCESS_FINE_LOCATION

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                permission = Manifest.permission.ACCESS_BACKGROUND_LOCATION
            }
        }

        val requestCode = if(permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
            REQUEST_BACKGROUND_LOCATION_PERMISSION
        }
        else {
            REQUEST_FINE_LOCATION_PERMISSION
        }

        requestPermissions(arrayOf(permission), requestCode)
    }

    private fun askBluetoothPermission() {
        // Below S no request is made, so the view model is not asked to recheck either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            requestPermissions(arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT), REQUEST_BLUETOOTH_PERMISSION)
        }
    }

    /**
     * Picks the permission the same way askLocationPermission does, so the rationale check matches
     * the permission the next request would ask for.
     */
    private fun shouldShowLocationPermission(): Boolean {
        var permission = Manifest.permission.ACCESS_FINE_LOCATION

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(
                    requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                permission = Manifest.permission.ACCESS_BACKGROUND_LOCATION
            }
        }

        return shouldShowRequestPermissionRationale(permission)
    }

    private fun shouldShowBluetoothPermission(): Boolean {
        // Only BLUETOOTH_SCAN is checked for a rationale, although BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT are requested together.
        return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN) else false
    }

}

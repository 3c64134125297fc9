/*
 * Shows each insured vehicle with its beacon and keeps beacon tracking running while the fragment
 * is started. onStart checks for Bluetooth hardware, then either starts tracking directly or asks
 * the user to turn Bluetooth on, and onActivityResult finishes that path. Starting tracking
 * enables the install button, loads the list in the view model and binds its scanner service. The
 * isTracking flag records this, so a second start is not made and onStop undoes only a start that
 * happened. The view model's vehicleItems LiveData drives the list, which the inner adapter
 * renders row by row.
 */
package com.veldevan.viper.features.beacon_wizard

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.features.device_installation.ui.DeviceInstallationActivity
import com.veldevan.viper.utils.HardwareChecker
import com.veldevan.viper.utils.isBluetoothEnabled

import es.dmoral.toasty.Toasty

class BeaconWizardFragment : BaseFragment() {

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the reply to the Bluetooth
         * enable prompt.
         */
        private const val REQUEST_ENABLE_BT = 17
    }

    override val contentLayout = R.layout.fragment_beacon_wizard
    override var headerTitleResId = R.string.title_mbeacons
    override var headerIconResId = R.drawable.ic_beacon_unpaired

    private val viewModel: BeaconWizardViewModel by viewModels()

    /**
     * True from a successful start of tracking until the next onStop; guards against starting
     * twice or stopping what never started.
     */
    private var isTracking = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observed with the view lifecycle, so updates stop when the view is destroyed; each new
        // list replaces the adapter outright rather than updating rows in place.
        viewModel.vehicleItems.observe(viewLifecycleOwner, Observer { items ->
            val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.adapter = VehiclesAdapter(items)
        })
        val installBeaconButton = requireView().findViewById<AppCompatButton>(R.id.installBeaconButton)
        // Opens the device installation screen with the fragment's context.
        installBeaconButton.setOnClickListener { DeviceInstallationActivity.open(requireContext()) }
    }

    override fun onStart() {
        super.onStart()
        // Without Bluetooth hardware nothing is started, so isTracking stays false and onStop has
        // nothing to undo.
        if (HardwareChecker.isBluetoothAvailable()) {
            if (isBluetoothEnabled()) {
                // This class enables the install button here and after an accepted enable prompt.
                requireView().findViewById<AppCompatButton>(R.id.installBeaconButton).isEnabled = true

                viewModel.loadData()
                viewModel.startTrackingBeacons(requireActivity())
                isTracking = true
            } else
                requestUserToEnableBluetooth()
        } else {
            // Bluetooth not available, inform the user
            Toasty.info(
                requireContext(),
                R.string.mbeacons_device_does_not_support_bluetooth, Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onStop() {
        // Stops only tracking that was started, and runs before super.onStop while the
        // activity is still available.
        if (isTracking) {
            viewModel.stopTrackingBeacons(requireActivity())
            isTracking = false
        }
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handle Bluetooth enabling request
        if (requestCode == REQUEST_ENABLE_BT && resultCode != Activity.RESULT_OK) {
            // Any reply to the enable prompt other than RESULT_OK, such as a cancel, only shows an
            // error toast and leaves tracking off.
            onBluetoothEnableRequestDenied()
        } else if (requestCode == REQUEST_ENABLE_BT && !isTracking) {
            // Reached only for the enable prompt with an OK result; the isTracking check keeps a
            // repeated result from binding the service and posting the refresh loop a second time.
            // The steps mirror those in onStart.
            requireView().findViewById<AppCompatButton>(R.id.installBeaconButton).isEnabled = true
            viewModel.loadData()
            viewModel.startTrackingBeacons(requireActivity())
            isTracking = true
        }
    }

    /**
     * If the user denies the bluetooth enabling request, the app will display a toast message
     * to inform the user.
     */
    private fun onBluetoothEnableRequestDenied() {
        Toasty.error(
            requireContext(),
            R.string.mbeacon_bluetooth_request_denied, Toast.LENGTH_LONG
        ).show()
    }

    /**
     * The user's answer comes back through onActivityResult under REQUEST_ENABLE_BT.
     */
    private fun requestUserToEnableBluetooth() {
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(
            enableBtIntent,
            REQUEST_ENABLE_BT
        )
    }

    /**
     * Inner so rows can ask the fragment's view model whether a beacon is connected; the item list
     * stays fixed for the adapter's lifetime.
     */
    private inner class VehiclesAdapter(private val items: List<VehicleItem>) :
        RecyclerView.Adapter<VehiclesAdapter.VehicleViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleViewHolder {
            // Inflated without attaching, because RecyclerView adds the row to the parent itself.
            val view = layoutInflater.inflate(R.layout.beacon_wizard_list_item, parent, false)
            return VehicleViewHolder(view)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: VehicleViewHolder, position: Int) {
            holder.bind(items[position])
        }

        inner class VehicleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            private val vehicleView = view.findViewById<TextView>(R.id.vehicleView)
            private val beaconView = view.findViewById<View>(R.id.beaconView)
            private val titleView = itemView.findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.titleView)
            private val button = itemView.findViewById<Button>(R.id.button)
            private val logoImageView = itemView.findViewById<ImageView>(R.id.logoImageView)

            fun bind(item: VehicleItem) {
                vehicleView.text = "Vehicle: ${item.vehicle.vehicle.licensePlate}"

                // Both branches set beaconView visibility, so a recycled holder never keeps the
                // previous row's beacon section.
                if (item.beacon != null) {
                    beaconView.visibility = View.VISIBLE
                    val beacon = item.beacon
                    val context = itemView.context

                    titleView.text = beacon.macAddress
                    // The logo turns green when the beacon is in range or the view model reports
                    // it connected, otherwise red; SRC_IN limits the colour to the logo's own
                    // shape.
                    logoImageView.setColorFilter(
                            ContextCompat.getColor(
                                    context,
                                    if (beacon.isInRange || viewModel.isBeaconConnected(beacon)) R.color.green_light
                                    else R.color.red_light
                            ),
                            PorterDuff.Mode.SRC_IN
                    )
                    // The label follows the paired flag, but the button is hidden right after.
                    button.text = if (beacon.paired) {
                        itemView.context.getString(R.string.mbeacon_unpair)
                    } else {
                        itemView.context.getString(R.string.mbeacon_pair)
                    }
                    button.visibility = View.GONE

                } else {
                    beaconView.visibility = View.GONE
                }
            }
        }
    }
}

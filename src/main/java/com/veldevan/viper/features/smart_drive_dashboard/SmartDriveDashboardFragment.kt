/*
 * One activity-scoped SmartDriveTripViewModel feeds the panel, and each of its LiveData values has
 * its own observer that formats one text field. A null value shows as zero or as "ended". As in
 * the network strip, the shown state lives in the visible flag, so show() and hide() survive view
 * recreation.
 */
package com.veldevan.viper.features.smart_drive_dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.veldevan.viper.R
import com.veldevan.viper.databinding.ViewSmartDriveInfoBinding
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.SmartDriveHelper

/**
 * The SmartDrive panel that MainActivity's SmartDrive menu item opens over its content: trip
 * status, distance, duration and speed of the running trip, and the trips waiting to be sent.
 * It starts hidden.
 */
class SmartDriveDashboardFragment : Fragment() {

    private var binding: ViewSmartDriveInfoBinding? = null
    /**
     * Remembered across view recreation; viewIsVisible reports this flag.
     */
    private var visible = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ViewSmartDriveInfoBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing to bind if the view is gone.
        val b = binding ?: return
        b.smartDriveStatusTitleTextView.text = getString(R.string.app_type_smart_title)
        b.distanceTitleTextView.text = getString(R.string.dashboard_distance)
        b.durationTitleTextView.text = getString(R.string.dashboard_time)
        b.speedTitleTextView.text = getString(R.string.speed)
        b.closeButton.setOnClickListener { hide() }
        b.mockActivityButton.setOnClickListener { SmartDriveHelper.mockActivity() }

        // Activity scope gives the same instance MainActivity uses, not a per-fragment copy.
        val viewModel = ViewModelProvider(requireActivity()).get(SmartDriveTripViewModel::class.java)
        // Null (no report yet) is treated like false: the "ended" title shows and the running-trip
        // data is hidden.
        viewModel.currentTripStatus.observe(viewLifecycleOwner) { inProgress ->
            b.smartDriveStatusValueTextView.text =
                getString(if (inProgress == true) R.string.trip_started_notification_title else R.string.trip_ended_notification_title)
            b.currentTripData.visibility = if (inProgress == true) View.VISIBLE else View.GONE
        }
        viewModel.tripDistance.observe(viewLifecycleOwner) { meters ->
            b.distanceValueTextView.text = String.format("%.1f %s", (meters ?: 0f) / 1000f, getString(R.string.abbr_kilometer))
        }
        viewModel.tripDuration.observe(viewLifecycleOwner) { period ->
            val p = period?.normalizedStandard()
            b.durationValueTextView.text = String.format("%d %s %d %s",
                (p?.days ?: 0) * 24 + (p?.hours ?: 0), getString(R.string.abbr_hour), p?.minutes ?: 0, getString(R.string.abbr_minute))
        }
        viewModel.currentSpeed.observe(viewLifecycleOwner) { metersPerSecond ->
            b.speedValueTextView.text = String.format("%.0f %s/%s", (metersPerSecond ?: 0f) * 3.6f,
                getString(R.string.abbr_kilometer), getString(R.string.abbr_hour))
        }
        viewModel.unsentTripCount.observe(viewLifecycleOwner) { count ->
            b.tripsInfoTextView.text = getString(R.string.diagnostics_unsent_trips_not_ok_info, (count ?: 0).toString())
        }
        // The configuration is applied after the observers are registered and before the stored
        // visibility.
        configureFragment()
        b.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Applies the configuration: the beacon part shows only when beacons are enabled. */
    fun configureFragment() {
        // Can be called again after a configuration change; without a view it does nothing.
        binding?.beaconsLayout?.visibility = if (ConfigHelper.isBeaconsEnabled()) View.VISIBLE else View.GONE
    }

    fun show() {
        visible = true
        binding?.root?.visibility = View.VISIBLE
    }

    fun hide() {
        visible = false
        binding?.root?.visibility = View.GONE
    }

    /**
     * Reports the flag, so it is true after show() even when no view exists yet.
     */
    fun viewIsVisible(): Boolean = visible
}

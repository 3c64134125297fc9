/*
 * Shows the beacons held by the activity-scoped installation view model, lets the user tap one to
 * pair it, and then offers either the next step or closing the flow. Loading starts once in
 * onCreate and again from the retry button, and the beacons LiveData switches the screen between a
 * deduplicated list and an empty state. Pairing results arrive on two more LiveData streams, which
 * hide the spinner, redraw the list from the latest beacons value and swap the next and close
 * buttons. View lookups use requireView, so the helpers must only run between onViewCreated and
 * the view's destruction.
 */
package com.veldevan.viper.features.device_installation.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.veldevan.viper.R
import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.features.device_installation.ui.misc.BeaconView
import com.veldevan.viper.features.device_installation.ui.misc.BeaconsAdapter
import com.veldevan.viper.features.device_installation.viewmodel.DeviceInstallationViewModel

internal class DeviceInstallationStepSixFragment : AbsFragment(), BeaconsAdapter.BeaconClickListener {

    companion object {

        const val TAG: String = "DeviceInstallationStepSixFragment"

    }

    /**
     * Created with the fragment rather than its view, so the same adapter and its items are
     * reattached if the view is rebuilt; the fragment itself receives the item clicks.
     */
    private var beaconsAdapter: BeaconsAdapter = BeaconsAdapter(
        arrayListOf(),
        this
    )

    /**
     * Scoped to the hosting activity, so the other installation steps in that activity share this
     * instance and its loaded beacons.
     */
    private val viewModel: DeviceInstallationViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment instance, so returning to this screen with a rebuilt view does
        // not reload; after that, loading happens only through the retry button.
        viewModel.loadContent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_device_installation_step_six, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setClickListeners()
        initializeRecyclerView()
        // The observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
        // and a rebuilt view registers fresh ones.
        setupObservables()
    }

    override fun onBeaconClicked(beacon: BeaconView) {
        // Pairing is left to the view model; the outcome comes back through
        // onBeaconPairedSuccessfully or onBeaconPairingFailed.
        viewModel.onBeaconPair(beaconView = beacon)
    }

    private fun setupObservables() {

        viewModel.beacons.observe(viewLifecycleOwner, Observer {

            // A null list and an empty list both lead to the empty state, which shows the close
            // button instead of next.
            if (it != null && it.isNotEmpty()) {
                onContentReceived(it)
            } else {
                onEmptyContent()
            }

        })

        viewModel.onBeaconPairedSuccessfully.observe(viewLifecycleOwner, Observer {
            hideLoadingView()
            // The list is redrawn from the current beacons value, not from the event payload; if
            // that value is null, the list stays as it is.
            viewModel.beacons.value?.let { beacons ->
                updateContent(beaconsContent = beacons)
            }

            requireView().findViewById<AppCompatButton>(R.id.closeButton).apply {
                visibility = View.GONE
            }

            requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepSixNextButton)
                .apply {
                    visibility = View.VISIBLE
                    // This is the only place that enables the next button: showLoadingView
                    // disables it, and hideLoadingView does not enable it again.
                    isEnabled = true
                }
        })

        viewModel.onBeaconPairingFailed.observe(viewLifecycleOwner, Observer {
            hideLoadingView()
            viewModel.beacons.value?.let { beacons ->
                updateContent(beaconsContent = beacons)
            }

            requireView().findViewById<AppCompatButton>(R.id.closeButton).apply {
                visibility = View.VISIBLE
            }

            requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepSixNextButton)
                .apply {
                    // INVISIBLE keeps the button's space in the layout, unlike the GONE used for
                    // the close button.
                    visibility = View.INVISIBLE
                }
        })
    }

    /**
     * Drops later entries whose beacon minorId was already seen and keeps the input order: ids 5,
     * 7, 5, 9 give the items with 5, 7 and 9, with the second 5 removed. HashSet.add returns false
     * for a repeat, and a null id counts as one key like any other.
     */
    internal fun updateContent(beaconsContent: ArrayList<BeaconView>) {

        // Keep only the first beacon view for each minor id
        val seenMinorIds = HashSet<Any?>()
        val filteredViews = mutableListOf<BeaconView>()

        beaconsContent.forEach { beaconView ->
            if (seenMinorIds.add(beaconView.beacon.minorId)) {
                filteredViews.add(beaconView)
            }
        }

        beaconsAdapter.onContentUpdate(updatedItems = filteredViews)
    }

    private fun onContentReceived(beaconsContent: ArrayList<BeaconView>) {
        hideLoadingView()
        updateContent(beaconsContent)

        requireView().findViewById<TextView>(R.id.deviceInstallationStepSixEmptyContentLabel)
            .apply {
                visibility = View.GONE
            }

        requireView().findViewById<RecyclerView>(R.id.deviceInstallationBeaconContent).apply {
            visibility = View.VISIBLE
        }

        // Only visibility is set here; whether next is enabled depends on the last pairing success
        // or retry.
        requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepSixNextButton)
            .apply {
                visibility = View.VISIBLE
            }

        requireView().findViewById<AppCompatButton>(R.id.closeButton).apply {
            visibility = View.GONE
        }

    }

    private fun onEmptyContent() {
        hideLoadingView()

        requireView().findViewById<TextView>(R.id.deviceInstallationStepSixEmptyContentLabel)
            .apply {
                visibility = View.VISIBLE
            }

        requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepSixNextButton)
            .apply {
                visibility = View.INVISIBLE
            }

        requireView().findViewById<AppCompatButton>(R.id.closeButton).apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Disables retry and next so that a load in progress cannot be started again or skipped, and
     * hides both the list and the empty label until a result arrives.
     */
    private fun showLoadingView() {
        requireView().findViewById<TextView>(R.id.deviceInstallationStepSixRetryButton).apply {
            isEnabled = false
        }
        requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepSixNextButton)
            .apply {
                isEnabled = false
            }
        requireView().findViewById<TextView>(R.id.deviceInstallationStepSixEmptyContentLabel)
            .apply {
                visibility = View.GONE
            }
        requireView().findViewById<RecyclerView>(R.id.deviceInstallationBeaconContent).apply {
            visibility = View.GONE
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Restores only the retry button and the spinner; the list, the label and the next button are
     * left to the caller.
     */
    internal fun hideLoadingView() {
        requireView().findViewById<TextView>(R.id.deviceInstallationStepSixRetryButton).apply {
            isEnabled = true
        }
        requireView().findViewById<ProgressBar>(R.id.progressBar).apply {
            visibility = View.GONE
        }
    }

    private fun setClickListeners() {
        requireView().findViewById<TextView>(R.id.deviceInstallationStepSixRetryButton)
            .setOnClickListener {
                showLoadingView()
                viewModel.loadContent()
            }

        requireView().findViewById<AppCompatButton>(R.id.deviceInstallationStepSixNextButton)
            .setOnClickListener {
                openDeviceInstallationStepSevenFragment()
            }

        requireView().findViewById<AppCompatButton>(R.id.closeButton)
            .setOnClickListener {
                // Ends the whole hosting activity, leaving the installation flow instead of going
                // back one step.
                requireActivity().finish()
            }
    }

    private fun initializeRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.deviceInstallationBeaconContent).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        requireView().findViewById<RecyclerView>(R.id.deviceInstallationBeaconContent).apply {
            adapter = beaconsAdapter
            // With no item animator, adapter updates redraw the rows at once, with no change
            // animation.
            itemAnimator = null
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        }
    }

    private fun openDeviceInstallationStepSevenFragment() {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        requireActivity().also {
            (it as DeviceInstallationActivity).openFragment(
                DeviceInstallationStepSevenFragment(),
                "DeviceInstallationStepSevenFragment"
            )
        }
    }

}

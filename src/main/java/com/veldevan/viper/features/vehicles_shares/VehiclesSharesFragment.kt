/*
 * Shows the user's vehicle shares in a vertical RecyclerView and reacts to LiveData streams from
 * VehiclesSharesViewModel: share lists, a sharing code, the selected vehicle title, an error, the
 * empty state and loader toggles. The view model is created in onCreate, observers are tied to the
 * view lifecycle in onViewCreated, and the activity listener is picked up in onActivityCreated
 * only when the host is MainActivity. User actions flow outward: the action panel opens an
 * enter-code dialog or asks the view model for a share code, and a remove click opens a
 * confirmation dialog whose answer goes back to the view model. The vehicle picker is disabled
 * once the view is created and enabled again in onDestroy.
 */
package com.veldevan.viper.features.vehicles_shares

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.dialog.VehiclesSharingEnterCodeDialog
import com.veldevan.viper.dialog.VehiclesSharingRemoveDialog
import com.veldevan.viper.dialog.VehiclesSharingRequestCodeDialog
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.features.vehicle_details.VehicleDetailsFragment
import com.veldevan.viper.features.vehicles_shares.model.ListItemView
import com.veldevan.viper.features.vehicles_shares.model.SharesView
import com.veldevan.viper.interfaces.VehiclesSharingAddShareListener
import com.veldevan.viper.interfaces.VehiclesSharingRemoveClickListener
import com.veldevan.viper.view.ActionPanel
import es.dmoral.toasty.Toasty
import com.veldevan.viper.databinding.FragmentVehiclesSharesBinding

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding.
private val VehiclesSharesFragment.binding get() = FragmentVehiclesSharesBinding.bind(requireView().findViewById<android.view.ViewGroup>(R.id.contentLayout).getChildAt(0))
/**
 * Each access of these properties binds again through binding, which takes the first child of
 * R.id.contentLayout, so they work only while the view exists; requireView throws before that.
 */
private val VehiclesSharesFragment.vehiclesSharesContent get() = binding.vehiclesSharesContent
private val VehiclesSharesFragment.vehiclesSharesEmptyLabel get() = binding.vehiclesSharesEmptyLabel

class VehiclesSharesFragment : BaseFragment(),
    VehiclesSharingRemoveClickListener,
    VehiclesSharingRemoveDialog.VehiclesSharingRemoveDialogResponseListener,
    VehiclesSharingAddShareListener {

    override val contentLayout: Int = R.layout.fragment_vehicles_shares

    /**
     * Set in onCreate; every use goes through a safe call, so nothing happens while it is null.
     */
    private var viewModel: VehiclesSharesViewModel? = null

    /**
     * Replaced by a new instance on each non-empty content update and cleared when the content
     * turns empty.
     */
    private var adapter: VehiclesSharesAdapter? = null
    /**
     * Stays null unless the host activity is a MainActivity, in which case selected vehicle titles
     * are silently dropped.
     */
    private var vehicleDetailsUpdateListener: VehicleDetailsFragment.VehicleDetailsUpdateListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel = ViewModelProvider(this).get(VehiclesSharesViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initializeRecyclerView()
        setupObservables()

        // Paired with enableVehiclePicker in onDestroy.
        disableVehiclePicker()
    }

    override fun onDestroy() {
        super.onDestroy()

        enableVehiclePicker()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (requireActivity() is MainActivity) {
            vehicleDetailsUpdateListener = requireActivity() as MainActivity
        }
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        // The list stays hidden until the reload posts new content, which makes it visible again
        // through onContentChanges.
        vehiclesSharesContent.visibility = View.GONE
        viewModel?.reloadContent()
    }

    private fun initializeRecyclerView() {
        vehiclesSharesContent.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL,
            false
        )
    }

    private fun setupObservables() {
        viewModel?.apply {
            // A null or empty list clears the old adapter and shows the empty label; anything else
            // is sorted and bound to a new adapter.
            sharesContent.observe(viewLifecycleOwner, {
                if (it.isNullOrEmpty()) {
                    adapter?.clear()
                    onNoContent()
                } else {
                    onContentChanges(it)
                }
            })
            sharingCode.observe(viewLifecycleOwner, {
                if (it != null) {
                    onSharingCodeReceived(it)
                }
            })
            selectedVehicleUpdate.observe(viewLifecycleOwner, {
                if (it != null) {
                    updateVehiclePickerSelectedVehicle(it)
                }
            })
            // Every emission shows the toast; the emitted value is ignored, as it is for the empty
            // screen and both loader streams.
            showNoVehicleForUserError.observe(viewLifecycleOwner, {
                Toasty.error(requireContext(), getString(R.string.vehicle_no_share_error))
                    .show()
            })
            showEmptyScreen.observe(viewLifecycleOwner, {
                onNoContent()
            })
            showLoader.observe(viewLifecycleOwner, {
                showLoader(true)
            })
            hideLoader.observe(viewLifecycleOwner, {
                showLoader(false)
            })
        }
    }

    private fun updateVehiclePickerSelectedVehicle(selectedVehicleTitle: String) {
        vehicleDetailsUpdateListener?.run {
            onVehicleDetailChanges(selectedVehicleTitle)
        }
    }

    private fun onSharingCodeReceived(sharingCode: String) {
        val sharingDialog = requireActivity().supportFragmentManager.findFragmentByTag(
            "VehiclesSharingRequestCodeDialog"
        )
        // The tag lookup keeps a second request-code dialog from stacking if another code arrives
        // while one is open.
        if (sharingDialog == null) {
            VehiclesSharingRequestCodeDialog
                .createInstance(sharingCode)
                .show(requireActivity().supportFragmentManager, "VehiclesSharingRequestCodeDialog")
        }
    }

    private fun onContentChanges(content: ArrayList<SharesView>) {
        // Sort lists
        content.forEachIndexed { index, shares ->
            content[index].apply {
                // The maps are rebuilt in place, ordered by value; LinkedHashMap keeps that order,
                // so entries (a, 2) and (b, 1) come out as b then a.
                myVehicles = shares.myVehicles.toList().sortedBy { key -> key.second }.toMap(
                    LinkedHashMap()
                )
                personVehicles = shares.personVehicles.toList().sortedBy { key -> key.second }.toMap(
                    LinkedHashMap()
                )
            }
        }
        vehiclesSharesEmptyLabel.visibility = View.GONE
        vehiclesSharesContent.visibility = View.VISIBLE
        // A fresh adapter is built per update rather than updating the existing one, and this
        // fragment is passed in as its remove-click listener.
        adapter = VehiclesSharesAdapter(this).apply {
            setContent(content)
        }
        vehiclesSharesContent.adapter = adapter
    }

    private fun onNoContent() {
        vehiclesSharesEmptyLabel?.visibility = View.VISIBLE
        vehiclesSharesContent?.visibility = View.GONE
    }

    // region VehiclesSharingRemoveClickListener

    override fun onRemoveClicked(item: ListItemView) {
        val dialog = childFragmentManager.findFragmentByTag(
            "VehiclesSharingRemoveDialog"
        )
        // The tag check keeps repeated taps from opening a second confirmation dialog; the dialog
        // gets this fragment so the answer reaches onRemoveConfirmation.
        if (dialog == null) {
            VehiclesSharingRemoveDialog
                .createInstance(item, this)
                .show(childFragmentManager, "VehiclesSharingRemoveDialog")
        }
    }

    // endregion

    // region VehiclesSharingRemoveDialog.VehiclesSharingRemoveDialogResponseListener

    override fun onRemoveConfirmation(item: ListItemView) {
        // Only a confirmed removal reaches the view model.
        viewModel?.onRemoveClicked(item)
    }

    // endregion

    // region VehiclesSharingAddShareListener

    override fun onAddedShare() {
        // Called after a share is added through the enter-code dialog, so the view model can
        // refresh the user's data.
        viewModel?.refreshUser()
    }

    // endregion

    override fun getActions() = listOf(
        ActionPanel.Action(R.id.actionShare, getString(R.string.share)),
        ActionPanel.Action(R.id.actionAdd, getString(R.string.add))
    )

    override fun onActionClicked(clickedAction: Int) {
        // The ids come from getActions; any other id is ignored.
        when (clickedAction) {
            R.id.actionAdd -> {
                val dialog = requireActivity().supportFragmentManager.findFragmentByTag(
                    "VehiclesSharingEnterCodeDialog"
                )
                if (dialog == null) {
                    VehiclesSharingEnterCodeDialog
                        .createInstance(this)
                        .show(requireActivity().supportFragmentManager, "VehiclesSharingEnterCodeDialog")
                }
            }
            R.id.actionShare -> {
                // The code arrives later through the sharingCode observer, which opens the
                // request-code dialog.
                viewModel?.getShareCode()
            }
        }
    }
}

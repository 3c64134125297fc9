/*
 * Shows one order's progress as a track of five status steps and lets the user confirm a two-item
 * vehicle collection checklist. The fragment observes three LiveData streams from
 * OrderStatusViewModel. Each order status first resets every step to the inactive color and then
 * colors the one matching step. Order info fills the header texts. The checklist response hides or
 * reveals the collection panel. Tapping the collection button expands that panel, and tapping
 * confirm shows a loader and sends the switch states, paired by index with their labels, to the
 * view model, whose answer comes back through the checklist observer.
 */
package com.veldevan.viper.features.order_status

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.features.order_status.OrderStatusViewModel.OrderStatus.ORDER_COMPLETED
import com.veldevan.viper.features.order_status.OrderStatusViewModel.OrderStatus.VEHICLE_IN_DISPATCH
import com.veldevan.viper.features.order_status.OrderStatusViewModel.OrderStatus.VEHICLE_IN_PRODUCTION
import com.veldevan.viper.features.order_status.OrderStatusViewModel.OrderStatus.VEHICLE_ORDERED
import com.veldevan.viper.features.order_status.OrderStatusViewModel.OrderStatus.VEHICLE_READY_FOR_COLLECTION

class OrderStatusFragment : BaseFragment() {

    /**
     * Created in onCreate with the fragment as scope, so it outlives view recreation; it must
     * exist before onViewCreated registers observers on it.
     */
    private lateinit var viewModel: OrderStatusViewModel

    override val contentLayout = R.layout.fragment_order_status

    override val showTopBgImage: Boolean = false

    /**
     * Rebuilt on every new view so it never points at an old view's widgets; its order must match
     * checklistLabels, because index i of one belongs to index i of the other.
     */
    private var checklistSwitches: List<SwitchCompat> = mutableListOf()
    private var checklistLabels: List<TextView> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(OrderStatusViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so that requireView() returns the inflated layout the listeners are
        // attached to.
        setupClickListeners()
        // Observers use the view's lifecycle as their owner, so each new view receives the
        // latest values again, and requireView() is valid inside them.
        setupObservables()

        //Checklist items link
        checklistSwitches = listOf(
            requireView().findViewById<SwitchCompat>(R.id.collectionOptionSwitchOne),
            requireView().findViewById<SwitchCompat>(R.id.collectionOptionSwitchTwo)
        )

        // Label one pairs with switch one and label two with switch two; retrieveChecklistData
        // reads a label for each switch index.
        checklistLabels = listOf(
            requireView().findViewById<TextView>(R.id.collectionOptionOneLabel),
            requireView().findViewById<TextView>(R.id.collectionOptionTwoLabel)
        )
    }

    private fun setupObservables() {
        // True means the checklist was accepted, so the confirm button and panel go away and the
        // link line shrinks to 60dp; false shows them again so the user can retry. The loader is
        // hidden in both cases, which ends the wait that the confirm tap started.
        viewModel.onChecklistResponse.observe(viewLifecycleOwner, Observer<Boolean> { response ->

            requireView().findViewById<ProgressBar>(R.id.statusVehicleCollectionLoader)
                .visibility = View.GONE

            if (response) { //Checklist is filled
                requireView().findViewById<AppCompatButton>(
                    R.id.statusVehicleCollectionConfirmButton
                ).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(
                    R.id.statusVehicleCollectionContainer
                ).visibility = View.GONE

                requireView().findViewById<View>(R.id.statusVehicleCollectionCircleLink)
                    .let {
                        val params = it.layoutParams
                        // The dp value is converted to pixels for the current screen; for example,
                        // at a density of 2.0, 60dp becomes 120 px.
                        params.height = TypedValue
                            .applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                60f,
                                this.requireContext().resources.displayMetrics
                            )
                            .toInt()
                        // Assigning the params back makes the view request a new layout; changing
                        // the height field alone would not redraw it.
                        it.layoutParams = params
                    }
            } else {
                requireView().findViewById<AppCompatButton>(
                    R.id.statusVehicleCollectionConfirmButton
                ).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(
                    R.id.statusVehicleCollectionContainer
                ).visibility = View.VISIBLE
            }
        })

        // Clearing first matters: without it, a step colored by an earlier status would stay
        // active after a later status arrives.
        viewModel.orderStatus.observe(viewLifecycleOwner, Observer<OrderStatusView> {
            clearAllOrderStatus()
            this.activateStatus(it)
        })

        viewModel.orderInfo.observe(viewLifecycleOwner, Observer<OrderStatusInfoView> {
            requireView().findViewById<TextView>(R.id.carModel).text = it.car
            // Prefixed with a hash, so an order number of "1234" shows as "#1234".
            requireView().findViewById<TextView>(R.id.orderNumber).text =
                "#" + it.orderNumber.toString()
            // The first part of orderOn fills the date label and the second part fills the time
            // label.
            requireView().findViewById<TextView>(R.id.orderDateLabel).text = it.orderOn.first
            requireView().findViewById<TextView>(R.id.orderTimeLabel).text = it.orderOn.second
        })
    }

    private fun setupClickListeners() {
        // Opens the checklist: the button hides itself, the panel appears, and the link line
        // stretches to 250dp (500 px at density 2.0), the reverse of the 60dp set once the
        // checklist is accepted.
        requireView().findViewById<AppCompatButton>(R.id.statusVehicleCollectionButton)
            .setOnClickListener {
                requireView().findViewById<AppCompatButton>(R.id.statusVehicleCollectionButton).visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.statusVehicleCollectionContainer).visibility =
                    View.VISIBLE

                requireView().findViewById<View>(R.id.statusVehicleCollectionCircleLink)
                    .let {
                        val params = it.layoutParams
                        params.height = TypedValue
                            .applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                250f,
                                this.requireContext().resources.displayMetrics
                            )
                            .toInt()
                        it.layoutParams = params
                    }
            }

        // The button is hidden and the loader shown before sending, so the user cannot tap confirm
        // again while waiting; the checklist observer later hides the loader.
        requireView().findViewById<AppCompatButton>(R.id.statusVehicleCollectionConfirmButton)
            .setOnClickListener {
                requireView().findViewById<AppCompatButton>(
                    R.id.statusVehicleCollectionConfirmButton
                ).visibility = View.GONE

                requireView().findViewById<ProgressBar>(
                    R.id.statusVehicleCollectionLoader
                ).visibility = View.VISIBLE

                retrieveChecklistData()
            }
    }

    /**
     * checklistLabels needs at least as many entries as checklistSwitches, since each switch's
     * index is used to read its label; the result holds one entry per switch with the label text
     * and the checked state.
     */
    private fun retrieveChecklistData() {

        val checklist: ArrayList<OrderVehicleChecklist> = arrayListOf()

        checklistSwitches.forEachIndexed { index, switch ->
            checklist.add(
                OrderVehicleChecklist(
                    checklistLabels[index].text.toString(),
                    switch.isChecked
                )
            )
        }

        viewModel.confirmChecklist(checklist)
    }

    /**
     * Colors only the step for the current status, so callers clear all steps first. It also
     * places the description text.
     */
    private fun activateStatus(value: OrderStatusView) {

        val activeColor = ContextCompat.getColor(requireContext(),
            R.color.order_status_active
        )

        // Hidden for every status first, so the button ends up visible only when the status is
        // VEHICLE_READY_FOR_COLLECTION.
        requireView().findViewById<AppCompatButton>(R.id.statusVehicleCollectionButton).visibility = View.GONE

        when (value.status) {
            // The completed step has no link view, so only its circle and title change.
            ORDER_COMPLETED -> {
                requireView().findViewById<CardView>(R.id.statusVehicleCompletedCircle)
                    .setCardBackgroundColor(activeColor)
                requireView().findViewById<TextView>(R.id.statusVehicleCompletedTitle)
                    .setTextColor(activeColor)
            }
            VEHICLE_ORDERED -> {
                requireView().findViewById<CardView>(R.id.statusVehicleOrderedCircle)
                    .setCardBackgroundColor(activeColor)
                requireView().findViewById<View>(R.id.statusVehicleOrderedCircleLink)
                    .setBackgroundColor(activeColor)
                requireView().findViewById<TextView>(R.id.statusVehicleOrderedTitle)
                    .setTextColor(activeColor)
            }
            VEHICLE_IN_PRODUCTION -> {
                requireView().findViewById<CardView>(R.id.statusVehicleInProductionCircle)
                    .setCardBackgroundColor(activeColor)
                requireView().findViewById<View>(R.id.statusVehicleInProductionCircleLink)
                    .setBackgroundColor(activeColor)
                requireView().findViewById<TextView>(R.id.statusVehicleProductionTitle)
                    .setTextColor(activeColor)
            }
            VEHICLE_IN_DISPATCH -> {
                requireView().findViewById<CardView>(R.id.statusVehicleInDispatchCircle)
                    .setCardBackgroundColor(activeColor)
                requireView().findViewById<View>(R.id.statusVehicleInDispatchCircleLink)
                    .setBackgroundColor(activeColor)
                requireView().findViewById<TextView>(R.id.statusVehicleDispatchTitle)
                    .setTextColor(activeColor)
            }
            VEHICLE_READY_FOR_COLLECTION -> {
                // Only this branch shows the collection button, which opens the checklist panel.
                requireView().findViewById<AppCompatButton>(R.id.statusVehicleCollectionButton).visibility = View.VISIBLE

                requireView().findViewById<CardView>(R.id.statusVehicleCollectionCircle)
                    .setCardBackgroundColor(activeColor)
                requireView().findViewById<View>(R.id.statusVehicleCollectionCircleLink)
                    .setBackgroundColor(activeColor)
                requireView().findViewById<TextView>(R.id.statusVehicleCollectionTitle)
                    .setTextColor(activeColor)
            }
        }

        // The description goes to this same label whatever the status.
        requireView().findViewById<TextView>(R.id.statusVehicleOrderedDate).text = value.description
    }

    /**
     * Paints every step's circle, link and title in the inactive color, except that the completed
     * step has no link. It leaves the button and panel visibility unchanged.
     */
    private fun clearAllOrderStatus() {

        // Despite its name, this holds the not-active color.
        val activeColor =
            ContextCompat.getColor(requireContext(), R.color.order_status_not_active)

        //Make everything inactive
        requireView().findViewById<CardView>(R.id.statusVehicleOrderedCircle).setCardBackgroundColor(
            activeColor
        )
        requireView().findViewById<View>(R.id.statusVehicleOrderedCircleLink).setBackgroundColor(
            activeColor
        )
        requireView().findViewById<TextView>(R.id.statusVehicleOrderedTitle).setTextColor(
            activeColor
        )


        requireView().findViewById<CardView>(R.id.statusVehicleInProductionCircle)
            .setCardBackgroundColor(activeColor)
        requireView().findViewById<View>(R.id.statusVehicleInProductionCircleLink)
            .setBackgroundColor(activeColor)
        requireView().findViewById<TextView>(R.id.statusVehicleProductionTitle).setTextColor(
            activeColor
        )


        requireView().findViewById<CardView>(R.id.statusVehicleInDispatchCircle)
            .setCardBackgroundColor(activeColor)
        requireView().findViewById<View>(R.id.statusVehicleInDispatchCircleLink)
            .setBackgroundColor(activeColor)
        requireView().findViewById<TextView>(R.id.statusVehicleDispatchTitle).setTextColor(
            activeColor
        )


        requireView().findViewById<CardView>(R.id.statusVehicleCollectionCircle)
            .setCardBackgroundColor(activeColor)
        requireView().findViewById<View>(R.id.statusVehicleCollectionCircleLink)
            .setBackgroundColor(activeColor)
        requireView().findViewById<TextView>(R.id.statusVehicleCollectionTitle).setTextColor(
            activeColor
        )


        requireView().findViewById<CardView>(R.id.statusVehicleCompletedCircle).setCardBackgroundColor(
            activeColor
        )
        requireView().findViewById<TextView>(R.id.statusVehicleCompletedTitle).setTextColor(
            activeColor
        )
    }
}

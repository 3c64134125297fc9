/*
 * Shows the user's upcoming service jobs as an expandable list. Expanding a row loads workshop
 * quotes near the device's last known location, and picking a quote opens an action panel whose
 * buttons depend on the job's status. UpcomingServicesViewModel holds the job list and runs the
 * dismiss, cancel and complete calls, and each result it reports triggers a reload.
 * ServiceListAdapter holds the one selected quote as LiveData. The fragment watches it to show or
 * hide the panel and reads it again when an action or confirmation is handled. Booking and
 * rescheduling open BookServiceActivity with request codes 1 and 2, and a RESULT_OK reply reloads
 * the jobs.
 */
package com.veldevan.viper.features.upcoming_services

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.ServiceJob
import com.veldevan.portalapiclient.models.WorkshopQuote
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.app.ParallaxFragment
import com.veldevan.viper.dialog.ConfirmDialog
import com.veldevan.viper.view.ActionPanel
import net.cachapa.expandablelayout.ExpandableLayout

class UpcomingServicesFragment : ParallaxFragment(), ConfirmDialog.Listener {
    override val contentLayout = R.layout.fragment_upcoming_services
    override val topIconId = R.drawable.upcoming_services_header_icon
    override val titleId = R.string.title_upcoming_services
    override val emptyTextId = R.string.upcoming_services_no_data

    private lateinit var serviceListAdapter: ServiceListAdapter
    private lateinit var model: UpcomingServicesViewModel
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The client is only created when a context is attached; the expand click handler later
        // uses it without a check.
        context?.let { fusedLocationClient = LocationServices.getFusedLocationProviderClient(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val serviceList = this.view!!.findViewById<RecyclerView>(R.id.recyclerView)
        serviceList.setHasFixedSize(true)

        // Use a linear layout manager
        val layoutManager = LinearLayoutManager(activity)
        serviceList.layoutManager = layoutManager

        serviceListAdapter = ServiceListAdapter(emptyList())
        // Maps the selected quote back to its job's status in the current job list. A null
        // selection, such as after reset(), or a job id no longer in the list hides the panel
        // instead.
        serviceListAdapter.selectedWorkshop.observe(viewLifecycleOwner, Observer {
            val status = it?.let { item ->
                model.serviceJobs.value?.firstOrNull { sj -> sj.id == item.serviceJobId }?.status
            }
            if (status != null)
                configureActionPanel(status)
            else hideActionPanel()
        })

        serviceList.adapter = serviceListAdapter
        // The selection observer above refers to model, but it only runs after the model has been
        // assigned here.
        model = ViewModelProvider(this).get(UpcomingServicesViewModel::class.java)
        model.jobInProgress.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                showLoader(it)
            }
        })
        // Replacing the items and calling reset() clears any quote selection, which in turn hides
        // the action panel through the observer above.
        model.serviceJobs.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                serviceListAdapter.items = it
                serviceListAdapter.reset()
                showEmptyContentText(it.isNullOrEmpty())
            }
        })
        model.error.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                showError(it)
            }
        })
        // These three events only signal that the server state changed, so their values are
        // ignored and the whole list is reloaded.
        model.bookingCanceled.observe(viewLifecycleOwner, Observer {
            model.loadData()
        })
        model.serviceCanceled.observe(viewLifecycleOwner, Observer {
            model.loadData()
        })
        model.serviceCompleted.observe(viewLifecycleOwner, Observer {
            model.loadData()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 1 is the code passed when booking from a quote and 2 when rescheduling; cancelled
        // results leave the list as it is.
        if ((requestCode == 1 || requestCode == 2)
            && resultCode == Activity.RESULT_OK) {
            model.loadData()
        }
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        super.onVehicleSelected(vehicle)
        model.loadData()
    }

    /**
     * Pairs a quote with the job it was offered for, because the quote alone does not carry the
     * job id.
     */
    data class WorkshopItem(val serviceJobId: Int, val workshop: WorkshopQuote)

    private fun configureActionPanel(serviceStatus: ServiceJob.Status) {
        /**
         * New jobs can be dismissed or booked from the chosen quote, and booked jobs can be
         * rescheduled, completed or cancelled. Any other status yields an empty action list.
         */
        val actions = when (serviceStatus) {
            ServiceJob.Status.New -> listOf(
                    ActionPanel.Action(R.id.actionDismiss, getString(R.string.btn_dismiss)),
                    ActionPanel.Action(R.id.actionBook, getString(R.string.btn_book)),
                    ActionPanel.Action(R.id.actionReset, getString(R.string.reset_button_title)))
            ServiceJob.Status.Booked -> listOf(
                    ActionPanel.Action(R.id.actionReschedule, getString(R.string.btn_reschedule)),
                    ActionPanel.Action(R.id.actionComplete, getString(R.string.btn_complete)),
                    ActionPanel.Action(R.id.actionCancel, getString(R.string.btn_cancel)),
                    ActionPanel.Action(R.id.actionReset, getString(R.string.reset_button_title)))
            else -> listOf()
        }

        configureActionPanel(actions, true)
    }

    override fun onActionClicked(actionId: Int) {
        closeActionPanel()

        when (actionId) {
            R.id.actionDismiss -> {
                // Dismiss and cancel only ask for confirmation here; the call to the model happens
                // in onConfirmYesClicked under the same tag.
                ConfirmDialog.show(this, "DLG_DISMISS_SERVICE",
                        R.string.dlg_dismiss_service_msg)
            }
            R.id.actionCancel -> {
                ConfirmDialog.show(this, "DLG_CANCEL_BOOKING",
                        R.string.dlg_cancel_booking_msg)
            }
            R.id.actionReschedule -> {
                // Rescheduling uses the workshop already stored on the booked job, not the
                // selected quote's workshop, and passes no distance.
                val workshopItem = serviceListAdapter.selectedWorkshop.value
                if (workshopItem != null) {
                    val serviceId = workshopItem.serviceJobId
                    val service = model.serviceJobs.value?.firstOrNull {job -> job.id == serviceId }
                    if (service != null) {
                        BookServiceActivity.open(this,
                                service.vehicle.friendlyName,
                                service.id, service.workshop.id,
                                2)
                    }
                }
            }
            R.id.actionComplete -> {
                val workshopItem = serviceListAdapter.selectedWorkshop.value
                if (workshopItem != null) {
                    val serviceId = workshopItem.serviceJobId
                    model.completeService(serviceId)
                }
            }
            R.id.actionBook -> {
                val workshopItem = serviceListAdapter.selectedWorkshop.value
                if (workshopItem != null) {
                    // The selection was already captured in workshopItem, so clearing it before
                    // leaving does not affect the booking arguments.
                    serviceListAdapter.reset()

                    val vehicle = PortalApiClient.getInstance().selectedVehicle
                    if (vehicle == null) {
                        MyApp.getInstance().onSelectedVehicleNull()
                    } else {
                        val vehicleName = vehicle.getFullFriendlyName()
                        BookServiceActivity.open(this, vehicleName, workshopItem.serviceJobId,
                                workshopItem.workshop.id, 1,
                                workshopItem.workshop.distanceMeters / 1000)
                    }
                }
            }
            R.id.actionReset -> {
                serviceListAdapter.reset()
            }
        }
    }

    override fun onConfirmYesClicked(dlgTag: String?) {
        when (dlgTag) {
            "DLG_DISMISS_SERVICE" -> {
                // The selection is read again at confirmation time, so if it was cleared while the
                // dialog was open, nothing is sent.
                val workshopItem = serviceListAdapter.selectedWorkshop.value
                if (workshopItem != null) {
                    val serviceId = workshopItem.serviceJobId
                    model.cancelUpcomingService(serviceId)
                }
            }

            "DLG_CANCEL_BOOKING" -> {
                val workshopItem = serviceListAdapter.selectedWorkshop.value
                if (workshopItem != null) {
                    val serviceId = workshopItem.serviceJobId
                    model.cancelServiceBooking(serviceId)
                }
            }
        }
    }

    /**
     * An inner class so rows can reach the fragment's location client, view lifecycle owner and
     * string resources.
     */
    internal inner class ServiceListAdapter(items: List<ServiceJob>)
        : RecyclerView.Adapter<ServiceListAdapter.ServiceViewHolder>() {

        var items = items
        /**
         * Holds at most one selected quote across all rows. Choosing a quote in another row
         * replaces the value, and reset() sets it to null.
         */
        val selectedWorkshop = MutableLiveData<WorkshopItem>()
        /**
         * Assigned when the first holder is created. addQuote runs only inside a holder, so the
         * inflater is always set before it is used.
         */
        lateinit var inflater: LayoutInflater

        init {
            // Stable ids come from job ids (see getItemId), so job ids in items must be unique.
            setHasStableIds(true)
        }

        fun reset() {
            selectedWorkshop.value = null
            // Rebinding every row collapses it (bind calls collapse), so previously shown quotes
            // and their checked radio buttons are hidden too.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceViewHolder {
            inflater = LayoutInflater.from(parent.context)
            val root = inflater.inflate(R.layout.upcoming_service_list_item, parent, false)
            return ServiceViewHolder(root)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ServiceViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemId(position: Int): Long {
            // ServiceViewHolder later reads this value back through itemId.toInt() as the job id
            // of the chosen quote.
            return items[position].id.toLong()
        }

        internal inner class ServiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameView: TextView = view.findViewById(R.id.nameView)
            val typeView: TextView = view.findViewById(R.id.typeView)
            val expandImage: ImageView = view.findViewById(R.id.expandImage)
            val expandableView: ExpandableLayout = view.findViewById(R.id.expandableContainer)
            val expandableLoaderView: View = view.findViewById(R.id.expandableLoaderView)
            val expandableContentView: View = view.findViewById(R.id.expandableContentView)
            val quotesContainer: LinearLayout = view.findViewById(R.id.quotesContainer)
            val expandableErrorView: TextView = view.findViewById(R.id.expandableErrorView)
            var serviceViewModel: ServiceViewModel? = null

            init {
                // Expanding starts a quote load each time; collapsing only swaps the arrow icon.
                expandImage.setOnClickListener {
                    expandableView.toggle()
                    invalidateExpandImage()

                    if (expandableView.isExpanded) {
                        // Check location permission
                        val context = this@UpcomingServicesFragment.context ?: return@setOnClickListener
                        // Without coarse location permission the handler returns without loading
                        // quotes and shows no message.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) return@setOnClickListener

                        // Get user location
                        fusedLocationClient.lastLocation.addOnSuccessListener(OnSuccessListener { lastLocation ->
                            if (lastLocation != null) {
                                serviceViewModel?.loadQuotes(lastLocation.latitude, lastLocation.longitude)
                            } else {
                                expandableErrorView.setText(R.string.location_not_available_error)
                                showExpandableErrorView()
                            }
                        })
                    }
                }
            }

            internal fun invalidateExpandImage() {
                val img = if (expandableView.isExpanded) R.drawable.ic_expanded
                else R.drawable.ic_collapsed
                expandImage.setImageResource(img)
            }

            internal fun bind(item: ServiceJob) {
                // Recycled holders may still be expanded from a previous job, so each bind starts
                // collapsed.
                this.expandableView.collapse()
                invalidateExpandImage()
                nameView.text = item.name
                typeView.text = item.typeText

                // Stops the previous job's LiveData from updating this holder once it shows
                // another job. Otherwise quotes for job A could appear in a row now bound to job
                // B.
                this.serviceViewModel?.let { old ->
                    old.quotes.removeObservers(viewLifecycleOwner)
                    old.quotesInProgress.removeObservers(viewLifecycleOwner)
                    old.error.removeObservers(viewLifecycleOwner)
                }

                // The key is the job id as a string, so each job gets its own ServiceViewModel
                // scoped to the fragment. Binding the same job again reuses it, along with any
                // quotes it already holds.
                val serviceViewModel = ViewModelProvider(this@UpcomingServicesFragment,
                        ServiceViewModel.Factory(item.id))
                        .get(item.id.toString(), ServiceViewModel::class.java)

                // Quotes are drawn only while the row is expanded. Because bind collapses the row
                // first, a cached value delivered on observe is ignored until the user expands and
                // a new load reports.
                serviceViewModel.quotes.observe(viewLifecycleOwner, Observer {
                    if (expandableView.isExpanded) {
                        showExpandableContentView()
                        // Clears the previous load's views so repeated expansions do not stack
                        // duplicate quotes.
                        quotesContainer.removeAllViews()
                        it?.forEach { workshop ->
                            addQuote(workshop)
                        }
                    }
                })
                serviceViewModel.quotesInProgress.observe(viewLifecycleOwner, Observer {
                    // A false or null value does not hide the loader; the quotes or error observer
                    // switches the view instead.
                    if (it != null && it) {
                        showExpandableLoaderView()
                    }
                })
                serviceViewModel.error.observe(viewLifecycleOwner, Observer {
                    // An empty string is treated as no error.
                    if (it != null && it.isNotEmpty()) {
                        showExpandableErrorView()
                        expandableErrorView.text = it
                    }
                })

                this.serviceViewModel = serviceViewModel
            }

            /**
             * These three helpers keep exactly one of content, loader and error visible in the
             * expanded area.
             */
            private fun showExpandableContentView() {
                expandableContentView.visibility = View.VISIBLE
                expandableLoaderView.visibility = View.GONE
                expandableErrorView.visibility = View.GONE
            }

            private fun showExpandableLoaderView() {
                expandableContentView.visibility = View.GONE
                expandableLoaderView.visibility = View.VISIBLE
                expandableErrorView.visibility = View.GONE
            }

            private fun showExpandableErrorView() {
                expandableContentView.visibility = View.GONE
                expandableLoaderView.visibility = View.GONE
                expandableErrorView.visibility = View.VISIBLE
            }

            private fun addQuote(workshop: WorkshopQuote) {
                val view = inflater.inflate(R.layout.quote_list_item, quotesContainer, false)
                view.findViewById<TextView>(R.id.nameView).text = workshop.name
                view.findViewById<TextView>(R.id.distanceView).text =
                        "${workshop.distanceMeters / 1000} ${getString(R.string.abbr_kilometer)}"
                // A null currency is shown as an empty string, leaving just the amount and a
                // trailing space.
                view.findViewById<TextView>(R.id.costView).text = "${workshop.quote} ${workshop.currency ?: ""}"
                view.findViewById<RatingBar>(R.id.ratingBar).rating = workshop.rating

                val checkBox = view.findViewById<RadioButton>(R.id.checkBox)
                // Each quote row is inflated separately, so its RadioButton is not part of a
                // RadioGroup. Single choice within the row is enforced by hand here.
                checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        for (i in 0 until quotesContainer.childCount) {
                            val box = quotesContainer.getChildAt(i)
                                    .findViewById<RadioButton>(R.id.checkBox)
                            if (box != buttonView) {
                                // Unchecking a sibling calls its own listener with isChecked
                                // false, which does nothing, so this loop does not recurse.
                                box.isChecked = false
                            }
                        }

                        // itemId is the stable id from getItemId, so for job id 42 it gives back
                        // 42 after the Long-to-Int conversion.
                        selectedWorkshop.value = WorkshopItem(this.itemId.toInt(), workshop)
                    }
                }

                quotesContainer.addView(view)
            }
        }
    }
}

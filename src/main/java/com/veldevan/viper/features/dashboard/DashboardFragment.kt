/*
 * Shows a dashboard with up to four configurable summary tiles, an optional gamification item and
 * a swipeable pager of upcoming service jobs, plus an action panel whose buttons depend on the
 * selected job's status. Data comes from an activity-scoped DashboardViewModel through LiveData
 * observers registered in onViewCreated. Those observers fill the tiles, rebuild the pager and
 * reload jobs after booking, cancel or completion events. User actions go to the host activity
 * through Listener, to the view model, or to a confirmation dialog whose tag comes back in
 * onConfirmYesClicked. On resume it may also request the call permission and open the overlay
 * settings screen, once per fragment instance.
 */
package com.veldevan.viper.features.dashboard

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.veldevan.portalapiclient.models.DashboardStatistics
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.ServiceJob
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.app.ParallaxFragment
import com.veldevan.viper.dialog.ConfirmDialog
import com.veldevan.viper.features.upcoming_services.BookServiceActivity
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.FileUtil
import com.veldevan.viper.utils.PrefUtil
import com.veldevan.viper.utils.call
import com.veldevan.viper.utils.callPhonePermissionGranted
import com.veldevan.viper.utils.requestCallPhonePermission
import com.veldevan.viper.view.ActionPanel
import me.relex.circleindicator.CircleIndicator
import timber.log.Timber
import java.text.SimpleDateFormat

/**
 * Implements ConfirmDialog.Listener so that the yes answer of the cancel and dismiss dialogs shown
 * from onActionClicked comes back to this fragment.
 */
class DashboardFragment : ParallaxFragment(), ConfirmDialog.Listener {

    /**
     * The host activity implements this for navigation. Every call goes through listener?., so
     * taps that rely on it do nothing when the host does not implement it.
     */
    interface Listener {
        fun onBookServiceClicked()
        fun onVehicleDetailsClicked()
        fun onGamificationItemClicked()
        fun onDistanceClicked()
        fun onDurationClicked()
        fun onExceptionsClicked()
        fun onOdometerClicked()
        fun onGameClicked()
    }

    override val contentLayout = R.layout.fragment_dashboard
    private var listener: Listener? = null
    private lateinit var model: DashboardViewModel
    /**
     * Hours take at least one digit and minutes are zero-padded to two. For example, 1 hour and 2
     * minutes gives "1 <hour abbr> 02 <minute abbr>".
     */
    private val durationFormat = "%01d %s %02d %s"
    /**
     * These are filled from string resources in onCreate, before any view or stats exist, so
     * retrieveDashboardItemValue can use them without a context check.
     */
    private lateinit var abbrHour: String
    private lateinit var abbrMin: String
    private lateinit var abbrKm: String
    /**
     * The position of each item in this list picks its tile: index 0 is the first tile and index 3
     * the fourth. Items past index 3 get no tile and no value. A null list leaves all tiles
     * untouched.
     */
    private val dashboardItems = ConfigHelper.getDashboardItems()

    /**
     * Request code for the overlay settings screen. onActivityResult uses it to tell that result
     * apart from the booking results with codes 1 and 2.
     */
    private val RC_OVERLAY = 21231
    fun getRC_OVERLAY() = RC_OVERLAY
    /**
     * This is a plain field that is not written to the saved state bundle, so a newly created
     * fragment instance starts at false and may prompt again.
     */
    private var callPermissionPrompted = false


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener leaves this null instead of throwing.
        listener = context as? Listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString needs the fragment to be attached, which holds by onCreate.
        abbrHour = getString(R.string.abbr_hour)
        abbrMin = getString(R.string.abbr_minute)
        abbrKm = getString(R.string.abbr_kilometer)
    }


    /**
     * setupObservables must run first because it assigns the lateinit model, which the visibility
     * checks below read. Calling them earlier would throw an uninitialized property error.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams = CoordinatorLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        setupObservables()
        setupServicePagerListener()
        setupDashboardSummary()

        // If the view model says no, the gamification item keeps the visibility it has in the
        // layout.
        if (model.showGamificationItem()) {
            requireView().findViewById<GamificationItem>(R.id.gamificationItem).apply {
                visibility = View.VISIBLE
                setOnClickListener { listener?.onGamificationItemClicked() }
            }
        }

        // The title, frame and indicator are only made visible here. The serviceJobs observer may
        // later hide the indicator again when the list is empty.
        if (model.showUpcomingServices()) {
            requireView().findViewById<LinearLayout>(R.id.upcomingServicesTitle).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.upcomingServicesFrame).visibility = View.VISIBLE
            requireView().findViewById<CircleIndicator>(R.id.serviceIndicator).visibility = View.VISIBLE
        }

    }

    override fun onResume() {
        super.onResume()
        MyApp.instance.firebaseAnalytics?.setCurrentScreen(requireActivity(), "ScreenDashboard", null)

        // This runs on the first resume of this fragment while the call permission is missing. It
        // requests the permission and, on API 23+, opens overlay settings if overlays are not allowed.
        if (ConfigHelper.isEmergencyCallButtonEnabled() && !callPhonePermissionGranted() && !callPermissionPrompted) {
            // The flag is set before the requests. Returning from the permission dialog or the
            // settings screen resumes the fragment again, and without the flag that resume would
            // prompt a second time.
            callPermissionPrompted = true
            requestCallPhonePermission()

            // Ask for draw over other apps permission - OVERLAY
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The settings screen opens only when overlays are not already allowed. Its
                    // result comes back under RC_OVERLAY.
                    if (!Settings.canDrawOverlays(requireContext())) {
                        openOverlaySettings()
                    }
                }
            } else {
                Timber.e("Cannot ask for draw overlays as the android OS level is too low - 21..")
            }

        }
    }

    /**
     * The package: URI points the overlay settings screen at this app's own entry. If no activity
     * handles the intent, the exception is only logged and the dashboard stays as it is.
     */
    private fun openOverlaySettings() {
        val uri = Uri.parse("package:" + requireActivity().packageName)
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)

        try {
            startActivityForResult(intent, RC_OVERLAY)
        } catch (e: ActivityNotFoundException) {
            Timber.e(e.message)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 2 is the one this fragment passes when it opens the rescheduling screen,
        // and code 1 is handled the same way. Jobs are reloaded only on RESULT_OK, so a cancelled
        // booking screen changes nothing.
        if (requestCode == 2 || requestCode == 1) {
            // Service booked - reload upcoming services
            if (resultCode == Activity.RESULT_OK) {
                model.loadServiceJobs()
            }
        } else if (requestCode == RC_OVERLAY) {
            // Log whether draw over other apps permission - OVERLAY - was granted
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This only logs the current overlay state, because the settings screen does not
                // report a meaningful result code.
                Timber.i("Overlay permission enabled: ${Settings.canDrawOverlays(requireContext())}")
            }
        }
    }

    private fun setupObservables() {
        // Observers are bound to the view lifecycle, not the fragment lifecycle. When the view is
        // destroyed they are removed, so a recreated view registers a new set without duplicates.
        // The view model is scoped to the activity, so its data outlives this view.
        viewLifecycleOwner.also { lifecycleOwner ->
            model = ViewModelProvider(requireActivity()).get(DashboardViewModel::class.java).apply {

                jobInProgress.observe(lifecycleOwner, Observer {
                    showLoader(it)
                })

                // Null stats are ignored, so the tiles keep their last values.
                stats.observe(lifecycleOwner, Observer { stats ->
                    stats?.let { setDashboardSummaryValues(it) }
                })

                serviceJobs.observe(lifecycleOwner, Observer { serviceJobs ->
                    serviceJobs?.let {
                        // Every emission installs a new adapter and rebinds the indicator to the
                        // pager, so the pages always mirror the latest list.
                        requireView().findViewById<ViewPager>(R.id.servicePager).adapter = UpcomingServicesAdapter(childFragmentManager, serviceJobs)
                        requireView().findViewById<CircleIndicator>(R.id.serviceIndicator).setViewPager(requireView().findViewById<ViewPager>(R.id.servicePager))
                        // For an empty list only the indicator is hidden. The pager and the "no
                        // services" text keep whatever visibility they had, which resetViews sets
                        // to hidden pager and shown text.
                        if (serviceJobs.isNotEmpty()) {
                            requireView().findViewById<ViewPager>(R.id.servicePager).visibility = View.VISIBLE
                            requireView().findViewById<TextView>(R.id.noServicesView).visibility = View.GONE
                            // The action panel is set up for the job at the pager's current
                            // position, so the buttons match the visible card without waiting for
                            // a page change.
                            val selectedService = serviceJobs[requireView().findViewById<ViewPager>(R.id.servicePager).currentItem]
                            configureActionPanel(selectedService.status)
                            requireView().findViewById<CircleIndicator>(R.id.serviceIndicator).visibility = View.VISIBLE
                        }
                        else
                            requireView().findViewById<CircleIndicator>(R.id.serviceIndicator).visibility = View.GONE
                    }
                })

                error.observe(lifecycleOwner, Observer { error ->
                    error?.let { showError(it) }
                })

                // Booking cancellation, service cancellation and completion all lead to the same
                // reload of the job list, which in turn rebuilds the pager through the serviceJobs
                // observer.
                bookingCanceled.observe(lifecycleOwner, Observer {
                    this.loadServiceJobs()
                })

                serviceCanceled.observe(lifecycleOwner, Observer {
                    this.loadServiceJobs()
                })

                serviceCompleted.observe(lifecycleOwner, Observer {
                    this.loadServiceJobs()
                })

                player.observe(lifecycleOwner, Observer { player ->
                    requireView().findViewById<GamificationItem>(R.id.gamificationItem).updatePlayerData(player)
                    // The currency is written to the slot that holds GAME, if one of the four
                    // slots does.
                    dashboardValueView(dashboardItems?.indexOf(DashboardItem.GAME) ?: -1)?.text = player.currency.toString()
                })

                playerLevel.observe(lifecycleOwner, Observer { playerLevel ->
                    requireView().findViewById<GamificationItem>(R.id.gamificationItem).updatePlayerLevel(playerLevel)
                })

                firmwareFileDownloaded.observe(lifecycleOwner, Observer { firmwareInfoResponseBodyPair ->
                    val wasFileSaved = FileUtil.saveResponseBodyAsFile(requireContext(), firmwareInfoResponseBodyPair)
                    if (wasFileSaved) {
                        Timber.i("Firmware file saved successfully: ${firmwareInfoResponseBodyPair.first.firmwareRevision}")
                        val firmwareZipFileUri = FileUtil.getFirmwareZipFileUri(requireContext())
                        if (firmwareZipFileUri != null) {
                            // The URI is stored together with the hardware revision, manufacturer
                            // and firmware revision taken from the first element of the pair, so
                            // later readers of PrefUtil see a consistent set.
                            PrefUtil.saveFirmwareFileUriString(firmwareZipFileUri.toString())

                            PrefUtil.saveFirmwareHardwareRevision(firmwareInfoResponseBodyPair.first.hardwareRevision)
                            PrefUtil.saveFirmwareManufacturer(firmwareInfoResponseBodyPair.first.manufacturer)
                            PrefUtil.saveFirmwareRevision(firmwareInfoResponseBodyPair.first.firmwareRevision)
                        } else {
                            Timber.e("Firmware file uri is not valid")
                        }

                    }
                })
            }
        }
    }

    private fun setupServicePagerListener() {
        requireView().findViewById<ViewPager>(R.id.servicePager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The position is used to index the model's current list. The pager's adapter is built
            // from that same list, so the indices line up.
            override fun onPageSelected(position: Int) {
                model.serviceJobs.value?.let {
                    val selectedJob = it[position]
                    configureActionPanel(selectedJob.status)
                }
            }
        })
    }

    /**
     * This runs the tile's action on tap, despite its name. Most items forward to the host
     * Listener. The two phone items call a number from resources.
     */
    private fun setDashboardItemClickListener(type: DashboardItem) {
        when (type) {

            DashboardItem.DISTANCE -> listener?.onDistanceClicked()
            DashboardItem.TIME -> listener?.onDurationClicked()
            DashboardItem.EXCEPTIONS -> listener?.onExceptionsClicked()
            DashboardItem.ODOMETER -> listener?.onOdometerClicked()
            DashboardItem.GAME -> listener?.onGameClicked()
            DashboardItem.ROADSIDE_ASSISTANCE -> {
                val phoneNumber = getString(R.string.roadside_assistance_number)
                // Without the permission this only asks for it. The call is not retried
                // afterwards, so the user has to tap the tile again once the permission is
                // granted.
                if (callPhonePermissionGranted())
                    call(phoneNumber, false)
                else
                    requestCallPhonePermission()
            }
            DashboardItem.CONTACT_CENTRE -> {
                val phoneNumber = getString(R.string.contact_centre_number)
                if (callPhonePermissionGranted())
                    call(phoneNumber, false)
                else
                    requestCallPhonePermission()
            }
            DashboardItem.VEHICLE_DETAILS -> listener?.onVehicleDetailsClicked()
        }
    }

    /**
     * This sets only the titles and click handlers. Values arrive later through
     * setDashboardSummaryValues when stats are emitted. Each handler captures its own item, so a
     * tap runs the action of the item configured for that slot.
     */
    private fun setupDashboardSummary() {
        dashboardItems?.let { dashboardItems ->
            if (dashboardItems.isNotEmpty()) {
                dashboardItems.forEachIndexed { index, item ->
                    getDashboardItemTitle(item).toUpperCase().let {
                        when (index) {
                            0 -> {
                                requireView().findViewById<TextView>(R.id.firstDashboardItemContainerType).text = it
                                requireView().findViewById<LinearLayout>(R.id.firstDashboardItemContainer).setOnClickListener { setDashboardItemClickListener(item) }
                            }
                            1 -> {
                                requireView().findViewById<TextView>(R.id.secondDashboardItemContainerType).text = it
                                requireView().findViewById<LinearLayout>(R.id.secondDashboardItemContainer).setOnClickListener { setDashboardItemClickListener(item) }
                            }
                            2 -> {
                                requireView().findViewById<TextView>(R.id.thirdDashboardItemContainerType).text = it
                                requireView().findViewById<LinearLayout>(R.id.thirdDashboardItemContainer).setOnClickListener { setDashboardItemClickListener(item) }
                            }
                            3 -> {
                                requireView().findViewById<TextView>(R.id.fourthDashboardItemContainerType).text = it
                                requireView().findViewById<LinearLayout>(R.id.fourthDashboardItemContainer).setOnClickListener { setDashboardItemClickListener(item) }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs for every stats emission and rewrites each configured tile's value. The GAME tile is
     * handled in retrieveDashboardItemValue, so its value is not lost.
     */
    private fun setDashboardSummaryValues(stats: DashboardStatistics) {
        dashboardItems?.let { dashboardItems ->
            if (dashboardItems.isNotEmpty()) {
                dashboardItems.forEachIndexed { index, item ->
                    when (index) {
                        0 -> requireView().findViewById<TextView>(R.id.firstDashboardItemContainerValue).text = retrieveDashboardItemValue(stats, item)
                        1 -> requireView().findViewById<TextView>(R.id.secondDashboardItemContainerValue).text = retrieveDashboardItemValue(stats, item)
                        2 -> requireView().findViewById<TextView>(R.id.thirdDashboardItemContainerValue).text = retrieveDashboardItemValue(stats, item)
                        3 -> requireView().findViewById<TextView>(R.id.fourthDashboardItemContainerValue).text = retrieveDashboardItemValue(stats, item)
                    }
                }
            }
        }
    }


    /**
     * Builds the text for one tile from the stats. Items without a case here, namely the phone and
     * vehicle details items, get an empty string, so their value text is cleared.
     */
    private fun retrieveDashboardItemValue(stats: DashboardStatistics, type: DashboardItem): String {
        var value = ""
        when (type) {
            DashboardItem.DISTANCE -> value = "${stats.totalDistance} ${abbrKm}"
            DashboardItem.TIME -> {
                // Integer division drops leftover seconds. For example, 3725 seconds gives 3725 /
                // 3600 = 1 hour, then 3725 % 3600 = 125 and 125 / 60 = 2 minutes, formatted as "1
                // h 02 min" with the resource abbreviations.
                val hours = stats.totalDurationSeconds / 3600
                val minutes = stats.totalDurationSeconds % 3600 / 60
                value = String.format(durationFormat, hours, abbrHour, minutes, abbrMin)
            }
            DashboardItem.EXCEPTIONS -> value = stats.numberOfExceptions.toString()
            DashboardItem.ODOMETER -> value = "${stats.currentOdometer} ${abbrKm}"
            DashboardItem.GAME -> {
                // The game value is filled in by the player observer
                val gameView = dashboardValueView(dashboardItems?.indexOf(DashboardItem.GAME) ?: -1)
                if (gameView != null && gameView.text.isNotBlank() && gameView.text.length > 0) {
                    value = gameView.text.toString()
                }
            }
            else -> {
            }
        }

        return value
    }

    /**
     * Maps a tile index to its value view. Any index outside 0 to 3, including the -1 from a
     * missing indexOf, gives null.
     */
    private fun dashboardValueView(index: Int): TextView? = when (index) {
        0 -> requireView().findViewById<TextView>(R.id.firstDashboardItemContainerValue)
        1 -> requireView().findViewById<TextView>(R.id.secondDashboardItemContainerValue)
        2 -> requireView().findViewById<TextView>(R.id.thirdDashboardItemContainerValue)
        3 -> requireView().findViewById<TextView>(R.id.fourthDashboardItemContainerValue)
        else -> null
    }

    private fun getDashboardItemTitle(type: DashboardItem): String {
        // This when is an expression, so it must cover every DashboardItem. Adding an item means
        // adding a title here.
        return when (type) {
            DashboardItem.DISTANCE -> getString(R.string.dashboard_distance)
            DashboardItem.TIME -> getString(R.string.dashboard_time)
            DashboardItem.EXCEPTIONS -> getString(R.string.dashboard_exceptions)
            DashboardItem.ODOMETER -> getString(R.string.dashboard_odometer)
            DashboardItem.GAME -> getString(R.string.dashboard_game)
            DashboardItem.ROADSIDE_ASSISTANCE -> getString(R.string.dashboard_roadside_assistance)
            DashboardItem.CONTACT_CENTRE -> getString(R.string.dashboard_contact_centre)
            DashboardItem.VEHICLE_DETAILS -> getString(R.string.title_vehicle_details)
        }
    }


    /**
     * Only New and Booked jobs get buttons: New gets dismiss and book, Booked gets reschedule,
     * complete and cancel. Any other status passes an empty list to the overload that takes
     * actions.
     */
    private fun configureActionPanel(serviceStatus: ServiceJob.Status) {
        val actions = when (serviceStatus) {
            ServiceJob.Status.New -> {
                listOf(
                    ActionPanel.Action(R.id.actionDismiss, getString(R.string.btn_dismiss)),
                    ActionPanel.Action(R.id.actionBook, getString(R.string.btn_book))
                )
            }
            ServiceJob.Status.Booked -> {
                listOf(
                    ActionPanel.Action(R.id.actionReschedule, getString(R.string.btn_reschedule)),
                    ActionPanel.Action(R.id.actionComplete, getString(R.string.btn_complete)),
                    ActionPanel.Action(R.id.actionCancel, getString(R.string.btn_cancel))
                )
            }
            else -> listOf()
        }

        configureActionPanel(actions)
    }


    /**
     * Each page is a new UpcomingServiceFragment built from the job at its position. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    class UpcomingServicesAdapter(
        fm: FragmentManager,
        items: List<ServiceJob>
    ) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private var items: List<ServiceJob> = items
        fun getItems() = items

        fun setItems(items: List<ServiceJob>) {
            this.items = items
        }

        override fun getItem(position: Int): UpcomingServiceFragment {
            // The job travels as a parcelable argument rather than a constructor parameter, so the
            // page can be recreated by the fragment manager with its data intact.
            return UpcomingServiceFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(UpcomingServiceFragment.KEY_SERVICE, items[position])
                }
            }
        }

        override fun getCount(): Int = items.size

    }

    class UpcomingServiceFragment : Fragment() {

        companion object {
            /**
             * One formatter is shared by all pages through the companion object.
             */
            private val dateFormat = SimpleDateFormat("MMM. dd.yyyy")
            const val KEY_SERVICE = "KEY_SERVICE"
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            val serviceJob = arguments?.getParcelable<ServiceJob>(KEY_SERVICE)
            val view = inflater.inflate(R.layout.upcoming_service_item, container, false)
            serviceJob?.let {
                // A booked job shows its booked date. Any other status shows its actual date. If
                // the chosen date is null, the date text keeps its layout default.
                val date =
                    if (serviceJob.status == ServiceJob.Status.Booked)
                        it.bookedDate
                    else
                        it.actualDate
                date?.let { view.findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.dateView).text = dateFormat.format(date) }
                view.findViewById<TextView>(R.id.workshopView).text = it.workshop?.name
                view.findViewById<TextView>(R.id.addressView).text = it.workshop?.address
            }

            return view
        }
    }

    override fun onActionClicked(actionId: Int) {
        // The panel is closed before any action, including the ones that only open a confirmation
        // dialog.
        closeActionPanel()
        when (actionId) {
            R.id.actionBook -> {
                listener?.onBookServiceClicked()
            }

            R.id.actionReschedule -> {
                model.serviceJobs.value?.let {
                    // The job is taken from the pager's current position in the model's list, the
                    // same lookup used when configuring the panel, so the action applies to the
                    // visible card.
                    it[requireView().findViewById<ViewPager>(R.id.servicePager).currentItem]?.let { selectedJob ->
                        BookServiceActivity.open(
                            this@DashboardFragment,
                            selectedJob.vehicle.friendlyName,
                            selectedJob.id,
                            selectedJob.workshop.id,
                            2
                        )
                    }
                }
            }

            R.id.actionComplete -> {
                model.serviceJobs.value?.let {
                    it[requireView().findViewById<ViewPager>(R.id.servicePager).currentItem]?.let { selectedJob ->
                        model.completeService(selectedJob.id)
                    }
                }
            }

            R.id.actionCancel -> {
                // The tag given here must match the string checked in onConfirmYesClicked, or the
                // yes answer is ignored.
                ConfirmDialog.show(this, "DLG_CANCEL_BOOKING", R.string.dlg_cancel_booking_msg)
            }

            R.id.actionDismiss -> {
                ConfirmDialog.show(this, "DLG_DISMISS_SERVICE", R.string.dlg_dismiss_service_msg)
            }
        }
    }

    override fun onConfirmYesClicked(dlgTag: String?) {
        // Tags other than the two shown here fall through with no effect. Each branch acts on the
        // job at the pager's current position when yes is tapped.
        when (dlgTag) {
            "DLG_DISMISS_SERVICE" -> {
                model.serviceJobs.value?.let {
                    it[requireView().findViewById<ViewPager>(R.id.servicePager).currentItem]?.let { selectedJob ->
                        model.cancelUpcomingService(selectedJob.id)
                    }
                }
            }

            "DLG_CANCEL_BOOKING" -> {
                model.serviceJobs.value?.let {
                    it[requireView().findViewById<ViewPager>(R.id.servicePager).currentItem]?.let { selectedJob ->
                        model.cancelServiceBooking(selectedJob.id)
                    }
                }
            }
        }
    }

    /**
     * Switching vehicles first clears the tiles and services view, then reloads everything. Old
     * values stay hidden until the new data arrives through the observers.
     */
    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        super.onVehicleSelected(vehicle)
        resetViews()
        model.loadData()
    }

    /**
     * This also clears the GAME tile, so the currency stays empty until the player emits again.
     * Shows the "no services" text until the serviceJobs observer reveals the pager.
     */
    private fun resetViews() {
        requireView().findViewById<TextView>(R.id.firstDashboardItemContainerValue).text = ""
        requireView().findViewById<TextView>(R.id.secondDashboardItemContainerValue).text = ""
        requireView().findViewById<TextView>(R.id.thirdDashboardItemContainerValue).text = ""
        requireView().findViewById<TextView>(R.id.fourthDashboardItemContainerValue).text = ""
        requireView().findViewById<ViewPager>(R.id.servicePager).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.noServicesView).visibility = View.VISIBLE
        hideActionPanel()
    }
}

/*
 * Shows the log book: a list of trips under a collapsing score header, fed by LiveData from
 * LogBookViewModel. A span change from the day spinner, a vehicle change or a pull-to-refresh
 * clears the list and asks the view model to reload, and each tripContent result either builds a
 * fresh NotificationAdapter or shows the empty screen. Tapping an entry goes through the view
 * model, which emits a detail object that opens TripDetailsActivity under request code 2019; a
 * trip sent back is handed to the view model, which emits the row position to redraw. A pinned
 * score view is shown or hidden as the drawer, the app bar and list touches change, with UI work
 * launched on a main-thread scope that is cancelled in onDestroy.
 */
package com.veldevan.viper.features.log_book

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.veldevan.common.CoroutineDispatcherProvider
import com.veldevan.portalapiclient.models.DateRangeSpan
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.Trip
import com.veldevan.viper.R
import com.veldevan.viper.app.ParallaxFragment
import com.veldevan.viper.features.log_book.interfaces.AppBarStateChangeListener
import com.veldevan.viper.features.log_book.interfaces.DrawerCallback
import com.veldevan.viper.features.log_book.unfinished_trip.UnfinishedTrip
import com.veldevan.viper.features.notifications.NotificationAdapter
import com.veldevan.viper.features.notifications.model.DetailTrip
import com.veldevan.viper.features.parallax_picker.ParallaxPickerItemView
import com.veldevan.viper.features.shared.MainActivity
import com.veldevan.viper.features.trip_details.TripDetailsActivity
import com.veldevan.viper.features.trip_details.model.ScoreItemView
import com.veldevan.viper.model.scoreCategory.EventScoreCategory
import com.veldevan.viper.model.scoreCategory.TotalScoreCategory
import com.veldevan.viper.utils.AnimationUtil
import com.veldevan.viper.utils.getSpinnerDefaultDays
import java.io.Serializable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Acts as the adapter's entry click listener and as the drawer callback that MainActivity calls on
 * open and close.
 */
class LogBookFragment : ParallaxFragment(),
    NotificationAdapter.LogBookEntryClickListener,
    DrawerCallback {

    override val contentLayout: Int = R.layout.fragment_log_book
    override val topIconId: Int = R.drawable.ic_log_book
    override val titleId: Int = R.string.title_log_book
    override val emptyTextId: Int = R.string.no_log_book_history
    override val isSpinnerAvailable: Boolean = true

    /**
     * Null until the first non-empty tripContent arrives, so the clear and add calls before then
     * do nothing.
     */
    private var adapter: NotificationAdapter? = null

    /**
     * Ignores the first drawer close so that the pinned score is not made visible at startup.
     */
    private var skipFirstLaunch: Boolean = true

    /**
     * Ignores the first EXPANDED report from the app bar listener, so expand work runs only on
     * later expansions.
     */
    private var skipFirstAnimation: Boolean = true

    /**
     * Set true once a score arrives and false on the empty screen, and checked before a list touch
     * fades the pinned button in.
     */
    internal var shouldFadeInPinnedScoreButton: Boolean = false

    internal val animationUtil: AnimationUtil = AnimationUtil()

    /**
     * A view held in the activity's root layout rather than in this fragment's view; null means
     * nothing is attached.
     */
    internal var pinnedScoreView: TextView? = null

    /**
     * Holds the last span picked, starting at the Day span, and is what a pull-to-refresh reloads.
     */
    private var dayItem: ParallaxPickerItemView =
        ParallaxPickerItemView(
            "LAST 7 DAYS",
            true,
            DateRangeSpan.Day
        )

    private val viewModel: LogBookViewModel by lazy {
        ViewModelProvider(this).get(LogBookViewModel::class.java)
    }

    /**
     * With a SupervisorJob, a failing UI job does not cancel its siblings; once cancelled in
     * onDestroy, later launches are cancelled straight away.
     */
    private val coroutineSupervisor = SupervisorJob()
    internal val dispatcherProvider = CoroutineDispatcherProvider()
    internal val coroutineScope = CoroutineScope(dispatcherProvider.main + coroutineSupervisor)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (requireActivity() as MainActivity).setDrawerCallback(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list gets its layout manager before the observers run, so an adapter set by
        // tripContent lands on a configured RecyclerView.
        setRecyclerView()
        setupObservables()
        setPinnedScoreButton()
        setAppBarChangeListener()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Takes the pinned view out of the activity root and re-enables the pickers, then stops
        // pending UI jobs.
        removePinnedButton()
        enableDropdowns()
        coroutineSupervisor.cancel()
    }

    override fun onDrawerOpened() {
        pinnedScoreView?.visibility = View.GONE
    }

    override fun onDrawerClosed() {
        // The first close is swallowed; after that, each close shows the pinned view again if one
        // exists.
        if (skipFirstLaunch) {
            skipFirstLaunch = false
        } else {
            pinnedScoreView?.visibility = View.VISIBLE
        }
    }

    override fun onSpinnerItemChanged(item: ParallaxPickerItemView) {
        dayItem = item

        // Clears rows at once so that old trips do not stay on screen under the new span while the
        // reload runs.
        adapter?.clear()

        viewModel.onDayPickerChanges(item.span)
    }

    override fun getSpinnerData(): ArrayList<ParallaxPickerItemView> {
        return getSpinnerDefaultDays(requireContext())
    }

    override fun onLogBookEntryClicked(trip: Trip) {
        viewModel.onTripClicked(trip)
    }

    override fun onLogBookEntryClicked(unfinishedTrip: UnfinishedTrip) {
        viewModel.onUnfinishedTripClicked(unfinishedTrip)
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        // Reloads with whatever span the spinner shows; with no selection or a null span the
        // vehicle change is ignored.
        val item = getSpinnerSelectedItem()
        if (item?.span == null) {
            return
        }
        adapter?.clear()

        viewModel.onDayPickerChanges(item.span)
    }

    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.tripContentList).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        // Watches touches on the list without taking them, because intercept always returns false.
        requireView().findViewById<RecyclerView>(R.id.tripContentList)
            .addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    val view = requireView().findViewById<ConstraintLayout>(R.id.scoreContainer)
                    // Fades in only when the score header is hidden, a pinned view exists but is
                    // not visible, and a score has been received.
                    if (view.visibility != VISIBLE && pinnedScoreView != null && pinnedScoreView?.visibility != VISIBLE) {
                        if (shouldFadeInPinnedScoreButton) fadeInPinnedScoreButton()
                    }
                    return false
                }

                override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

                }

            })
    }

    private fun openTripDetailsView(trip: DetailTrip) {
        showLoader(true)

        val options = ActivityOptions.makeSceneTransitionAnimation(requireActivity())
        val intent = Intent(requireContext(), TripDetailsActivity::class.java)
        // The returned trip is read back under this same key in onActivityResult.
        intent.putExtra("EXTRA_EVENT_DATA_TRIP_DETAILS", trip as Serializable)
        intent.putExtra("EXTRA_SHOW_ALL_EXCEPTIONS", true)

        // A screen title is added only when this boolean resource is true.
        if (resources.getBoolean(R.bool.trip_details_show_screen_title)) {
            intent.putExtra("EXTRA_TITLE", getString(R.string.trip_details_title))
        }

        // Both detail launches share request code 2019, which onActivityResult checks.
        startActivityForResult(
            intent,
            2019,
            options.toBundle()
        )
    }

    private fun openUnfinishedTripDetailsView(trip: UnfinishedTrip) {
        showLoader(true)

        val options = ActivityOptions.makeSceneTransitionAnimation(requireActivity())
        val intent = Intent(requireContext(), TripDetailsActivity::class.java)
        // Uses a separate key and adds no title; a result is handled only if it comes back with
        // the trip-details key.
        intent.putExtra("EXTRA_EVENT_UNFINISHED_TRIP_DATA", trip as Serializable)
        intent.putExtra("EXTRA_SHOW_ALL_EXCEPTIONS", true)
        startActivityForResult(
            intent,
            2019,
            options.toBundle()
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // resultCode is not checked; any result carrying the trip-details extra updates the trip.
        if (requestCode == 2019 && data != null && data.hasExtra(
                "EXTRA_EVENT_DATA_TRIP_DETAILS"
            )
        ) {
            // extras is non-null here, since hasExtra found the key.
            val trip = data.extras!!.get("EXTRA_EVENT_DATA_TRIP_DETAILS") as DetailTrip
            viewModel.onUpdateTrip(trip)
        }
    }

    private fun setAppBarChangeListener() {
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                // Only EXPANDED and COLLAPSED act; any other state is ignored.
                when (state) {
                    State.EXPANDED -> {
                        if (skipFirstAnimation) {
                            skipFirstAnimation = false
                            return
                        } else {
                            onScoreContainerExpanded()
                        }
                    }
                    State.COLLAPSED -> {
                        onScoreContainerCollapsed()
                    }
                    else -> {
                    }
                }
            }
        })

        // Pull-to-refresh reloads the current span; the spinner stops when tripContent or
        // showEmptyScreen next emits.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
            it.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    viewModel.onDayPickerChanges(dayItem.span)
                }
            })
        }

    }

    private fun onScoreContainerExpanded() {
        // With the empty view on screen, the score header is hidden instead of running the expand
        // work.
        if (requireView().findViewById<FrameLayout>(R.id.emptyContentView).visibility == VISIBLE) {
            requireView().findViewById<ConstraintLayout>(R.id.scoreContainer).visibility = GONE
        } else {
            coroutineScope.launch { onScoreContainerExpandedWork() }
        }
    }

    internal fun onScoreContainerCollapsed() =
        coroutineScope.launch { onScoreContainerCollapsedBody() }

    internal fun fadeInPinnedScoreButton() =
        coroutineScope.launch { fadeInPinnedScoreButtonBody() }

    internal fun fadeOutPinnedScoreButton() =
        coroutineScope.launch { fadeOutPinnedScoreButtonBody() }

    internal fun setPinnedScoreButton() {
    }

    internal fun removePinnedButton() {
        if (pinnedScoreView != null) {
            val window = requireActivity().window
            // The pinned view sits in the activity decor view's root RelativeLayout, so it is
            // removed from there.
            val root = window.decorView.rootView.findViewById<RelativeLayout>(R.id.root)

            root.removeView(pinnedScoreView!!)

            pinnedScoreView = null
        }
    }

    private fun setupObservables() {
        // The pair's first value goes to the adapter as its int argument and its second is the row
        // list; a null pair or empty list clears the rows and shows the empty screen.
        viewModel.tripContent.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let { swipeRefreshLayout ->
                swipeRefreshLayout.isRefreshing = false
            }
            if (it == null || it.second.isNullOrEmpty()) {
                adapter?.clear()

                onShowEmptyScreen()
            } else {
                onHideEmptyScreen()
                onTripContentChanges(it)
            }
        })

        // Emits the adapter position of the trip that changed, so only that row is redrawn.
        viewModel.updateTrip.observe(viewLifecycleOwner, Observer {
            it?.let { position ->
                adapter?.notifyItemChanged(position)
            }
        })

        viewModel.unfinishedTrip.observe(viewLifecycleOwner, Observer {
            // Adds the unfinished trip to the current adapter; with no adapter yet, it is dropped.
            adapter?.addUnfinishedTrip(it)
        })

        // Emissions of tripDetails and unfinishedTripDetails open the detail screen; null values
        // are skipped.
        viewModel.tripDetails.observe(viewLifecycleOwner, Observer {
            it?.let {
                openTripDetailsView(it)
            }
        })

        viewModel.unfinishedTripDetails.observe(viewLifecycleOwner, Observer {
            it?.let {
                openUnfinishedTripDetailsView(it)
            }
        })

        viewModel.scoreContent.observe(viewLifecycleOwner, Observer {
            it?.let {
                onScoreReceived(it)
            }
        })

        viewModel.showLogBookDateChanges.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<TextView>(R.id.scoreDateLabel).text = it
        })

        // Stops the refresh spinner, hides the pinned score and blocks it from fading back in
        // until a new score arrives.
        viewModel.showEmptyScreen.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)?.let {
                it.isRefreshing = false
            }
            shouldFadeInPinnedScoreButton = false
            pinnedScoreView?.visibility = GONE
            showEmptyContentText(pShow = true)
        })

        viewModel.showLoader.observe(viewLifecycleOwner, SetupObservablesObserver(this))

        viewModel.hideLoader.observe(viewLifecycleOwner, TripLoadedObserver<Void>(this))
    }

    /**
     * Disables the vehicle picker and the day spinner together; enableDropdowns undoes both, and
     * onDestroy calls it.
     */
    internal fun disableDropdowns() {
        disableVehiclePicker()
        disableSpinner()
    }

    internal fun enableDropdowns() {
        enableVehiclePicker()
        enableSpinner()
    }

    private fun onHideEmptyScreen() = coroutineScope.launch { onHideEmptyScreenBody() }

    private fun onShowEmptyScreen() = coroutineScope.launch { onShowEmptyScreenWork() }

    private fun onScoreReceived(scoreItemView: ScoreItemView) {
        // The flag is set before the UI work is launched, so a list touch can fade the pinned
        // button in from now on.
        shouldFadeInPinnedScoreButton = true
        coroutineScope.launch { onScoreReceivedWork(scoreItemView) }
    }

    /**
     * Each score setter launches its update on the fragment's scope, so it runs on the main
     * dispatcher and stops when the scope is cancelled.
     */
    internal fun setEventScoreColors(
        scoreItemView: ScoreItemView,
        eventScoreCategory: EventScoreCategory
    ) = coroutineScope.launch {
        EventScoreColorsUpdate(this@LogBookFragment, scoreItemView, eventScoreCategory).update()
    }

    internal fun setTotalScoreColors(
        scoreItemView: ScoreItemView,
        totalScoreCategory: TotalScoreCategory
    ) = coroutineScope.launch {
        TotalScoreColorsUpdate(
            this@LogBookFragment,
            totalScoreCategory,
            scoreItemView
        ).update()
    }

    internal fun setScoreValues(scoreItemView: ScoreItemView) =
        coroutineScope.launch { ScoreValuesUpdate(this@LogBookFragment, scoreItemView).update() }

    private fun onTripContentChanges(contentPair: Pair<Int, ArrayList<Any>>) {
        // A new adapter is built for every result instead of updating the old one, so its earlier
        // rows and state are replaced.
        adapter = NotificationAdapter(
            contentPair.second,
            contentPair.first,
            null,
            this
        )
        requireView().findViewById<RecyclerView>(R.id.tripContentList).adapter = adapter
    }
}

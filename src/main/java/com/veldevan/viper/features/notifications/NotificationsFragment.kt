/*
 * Shows a list of notifications under a parallax header, with a day-span spinner, and drives it
 * from NotificationViewModel. The ViewModel is created in onCreate, and its LiveData streams are
 * observed from onViewCreated against viewLifecycleOwner, so updates stop when the view is
 * destroyed. Spinner changes and vehicle selection both send the selected day span to the
 * ViewModel so it can reload. Tapping an entry shows the loader and asks the ViewModel for trip
 * details; when they arrive, the loader is hidden and TripDetailsActivity opens.
 */
package com.veldevan.viper.features.notifications

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.models.Event
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.app.ParallaxFragment
import com.veldevan.viper.features.notifications.model.DetailTrip
import com.veldevan.viper.features.parallax_picker.ParallaxPickerItemView
import com.veldevan.viper.features.trip_details.TripDetailsActivity
import com.veldevan.viper.utils.getSpinnerDefaultDays

class NotificationsFragment : ParallaxFragment(), NotificationAdapter.NotificationEntryClickListener {

    // ---------- Header Configuration ----------
    override val topIconId: Int = R.drawable.exclamation_icon
    override val titleId: Int = R.string.notifications_header_title
    // ------------------------------------------

    override val emptyTextId = R.string.no_notification_history
    override val contentLayout = R.layout.fragment_notifications

    private var viewModel: NotificationViewModel? = null
    private var adapter: NotificationAdapter? = null

    /**
     * Configures if spinner should be available or not
     */
    override val isSpinnerAvailable: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the fragment rather than its view, so the ViewModel and its data survive view
        // recreation; it must exist before setupObservables runs.
        viewModel = ViewModelProvider(this).get(NotificationViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps need the inflated view, so they run here rather than in onCreate.
        initializeRecyclerView()
        setupObservables()
    }

    override fun onNotificationEntryClicked(notificationEvent: Event) {
        // The loader stays up until the ViewModel emits tripDetails or hideLoader.
        showLoader(true)
        viewModel?.onExceptionClicked(notificationEvent)
    }

    override fun onSpinnerItemChanged(item: ParallaxPickerItemView) {
        // Only the span of the picked item is passed on, not the item itself.
        viewModel?.onDayPickerChanges(item.span)
    }

    override fun getSpinnerData(): ArrayList<ParallaxPickerItemView> {
        return getSpinnerDefaultDays(requireContext())
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        // Re-sends the current span so the list reloads for the new vehicle; nothing happens if no
        // item is selected or its span is null.
        getSpinnerSelectedItem()?.let { selectedItem ->
            selectedItem.span?.let { viewModel?.onDayPickerChanges(it) }
        }
    }

    private fun initializeRecyclerView() {
        // Vertical and not reversed, so entries render top to bottom in adapter order.
        view!!.findViewById<RecyclerView>(R.id.contentList).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
    }

    override fun onResume() {
        super.onResume()

        // Reports this screen to analytics on each resume; the call is skipped if the app has no
        // analytics instance.
        MyApp.getInstance().firebaseAnalytics?.setCurrentScreen(requireActivity(),
                "ScreenNotifications",
                null)
    }

    // ---------- Observables ----------
    private fun setupObservables() {
        // When notification's content changes -> then refresh it
        viewModel?.notificationsContent?.observe(viewLifecycleOwner, object : Observer<ArrayList<Any>> {
            override fun onChanged(items: ArrayList<Any>?) {
                // A null or empty list clears the current adapter instead of installing an empty
                // one; before any adapter exists, nothing happens.
                if (items.isNullOrEmpty()) {
                    adapter?.clear()
                } else {
                    onNotificationContentChanges(items)
                }
            }
        })

        viewModel?.tripDetails?.observe(viewLifecycleOwner, object : Observer<DetailTrip?> {
            override fun onChanged(item: DetailTrip?) {
                // Null emissions are ignored, so only a real result opens the details screen.
                item?.let { openTripDetailsView(it) }
            }
        })

        // These Void streams carry no data; each emission alone triggers the matching show or hide
        // call.
        viewModel?.showEmptyScreen?.observe(viewLifecycleOwner, object : Observer<Void?> {
            override fun onChanged(t: Void?) {
                showEmptyScreen()
            }
        })

        viewModel?.hideEmptyScreen?.observe(viewLifecycleOwner, object : Observer<Void?> {
            override fun onChanged(t: Void?) {
                hideEmptyScreen()
            }
        })

        viewModel?.showLoader?.observe(viewLifecycleOwner, object : Observer<Void?> {
            override fun onChanged(t: Void?) {
                showLoader(true)
            }
        })

        viewModel?.hideLoader?.observe(viewLifecycleOwner, object : Observer<Void?> {
            override fun onChanged(t: Void?) {
                showLoader(false)
            }
        })
    }
    // ---------------------------------

    // ---------- View ----------
    private fun openTripDetailsView(detailTrip: DetailTrip) {
        // Hides the loader that onNotificationEntryClicked showed before navigation starts.
        showLoader(false)
        val options = ActivityOptions.makeSceneTransitionAnimation(requireActivity())
        // DetailTrip is Serializable, which is what lets it be put into the Intent as an extra.
        val intent = Intent(requireContext(), TripDetailsActivity::class.java).apply { putExtra("EXTRA_EVENT_DATA_TRIP_DETAILS", detailTrip) }
        startActivity(intent, options.toBundle())
    }

    private fun showEmptyScreen() {
        showEmptyContentText(true)
    }

    private fun hideEmptyScreen() {
        showEmptyContentText(false)
    }

    private fun onNotificationContentChanges(newContent: ArrayList<Any>) {
        // Each content change builds a fresh adapter and attaches it. This fragment is the click
        // listener, so taps reach onNotificationEntryClicked.
        adapter = NotificationAdapter(newContent, null, this)
        view!!.findViewById<RecyclerView>(R.id.contentList).adapter = adapter
    }
    // ----------------------------------
}

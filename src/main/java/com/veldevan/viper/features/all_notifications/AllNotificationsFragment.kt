/*
 * Shows the user's notifications in a sliding-panel screen, driven by a fragment-scoped view model
 * whose LiveData streams switch the loader, the empty-state label and the list contents. When the
 * view is created, the adapter is built first, then the observers, the filter-tap listener and the
 * RecyclerView are set up. Loading is triggered from onVehicleSelected, which first re-reads the
 * saved filter into the title and then asks the view model for data. Tapping the filter container
 * swaps the nav host's content for the filter screen and adds that change to the back stack.
 */
package com.veldevan.viper.features.all_notifications

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Slide

import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsSlidingPanelFragment
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.all_notifications.adapter.GenericNotificationsAdapter
import com.veldevan.viper.features.all_notifications.model.NotificationsFilter
import com.veldevan.viper.utils.ConfigHelper

class AllNotificationsFragment : AbsSlidingPanelFragment() {

    override val mainLayout: Int = R.layout.fragment_all_notifications
    override val loaderViewId: Int = R.id.genericNotificationsLoader
    /**
     * Lazy, so the view model is looked up on first use; scoping it to this fragment lets it
     * outlive configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(AllNotificationsViewModel::class.java)
    }
    private lateinit var genericNotificationAdapter: GenericNotificationsAdapter
    /**
     * Initial filter from saved preferences; updateFilterTitle replaces it on each load.
     */
    private var filter = NotificationsFilter.create(
        MyApp.sharedPreferencesManager.getNotificationsAllFilterPreferences(),
        ConfigHelper
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be created before setObservables, because the notifications observer calls setData
        // on it and the lateinit property would throw if unset.
        genericNotificationAdapter = GenericNotificationsAdapter(mutableListOf())
        setObservables()
        setListeners()
        setRecyclerView()
    }

    private fun setObservables() {
        viewModel.notifications.observe(viewLifecycleOwner, Observer { notifications ->
            notifications?.let {
                // An empty or null list leaves the previous rows untouched; the empty state is
                // driven only by showEmptyScreen.
                if (it.isNotEmpty()) {
                    genericNotificationAdapter.setData(it.toMutableList())
                }
            }
        })

        // The emitted value is ignored; any emission shows the loader, and hideLoader's emissions
        // hide it.
        viewModel.showLoader.observe(viewLifecycleOwner, Observer {
            showLoader(true)
        })

        viewModel.hideLoader.observe(viewLifecycleOwner, Observer {
            showLoader(false)
        })

        // The list and the empty label are always toggled together, so exactly one of them is
        // visible.
        viewModel.showEmptyScreen.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.genericNotificationsContent).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.genericNotificationsEmptyLabel).visibility = View.VISIBLE
        })

        viewModel.hideEmptyScreen.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<RecyclerView>(R.id.genericNotificationsContent).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.genericNotificationsEmptyLabel).visibility = View.GONE
        })
    }

    private fun setRecyclerView() {
        with(requireView().findViewById<RecyclerView>(R.id.genericNotificationsContent)) {
            this.layoutManager = LinearLayoutManager(this.context)
            this.addItemDecoration(
                DividerItemDecoration(
                    this.context, DividerItemDecoration.VERTICAL
                )
            )
            this.adapter = genericNotificationAdapter
        }
    }

    private fun setListeners() {
        requireView().findViewById<ConstraintLayout>(R.id.screenAllNotificationsFilterContainer).setOnClickListener {
            openAllNotificationsFilterView()
        }
    }

    private fun openAllNotificationsFilterView() {
        val allNotificationsFilterFragment = AllNotificationsFilterFragment()
        val fragmentTransaction = parentFragmentManager.beginTransaction()
        // One Slide instance serves as both enter and exit transition, set before commit so it
        // applies to this replace.
        val threeDots = Slide(Gravity.START).apply {
            duration = 700
        }
        // The container id comes from another module's R class.
        fragmentTransaction.replace(com.veldevan.lifeDriveBLE.R.id.nav_host_fragment, allNotificationsFilterFragment)
        // Pressing back pops this transaction and returns to the notifications list.
        fragmentTransaction.addToBackStack(null)
        enterTransition = threeDots
        exitTransition = threeDots
        fragmentTransaction.commit()
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        loadContent()
    }

    private fun loadContent() {
        updateFilterTitle()
        viewModel.loadData()
    }

    private fun updateFilterTitle() {
        // Re-read on every load so choices saved in the filter screen are reflected when the
        // content reloads.
        filter = NotificationsFilter.create(
            MyApp.sharedPreferencesManager.getNotificationsAllFilterPreferences(),
            ConfigHelper
        )
        requireView().findViewById<TextView>(R.id.screenAllNotificationsFilterType).text = filter.getCurrentConfigAsTitle(context)
    }
}

/*
 * Shows the feedback screen inside a ParallaxFragment. The picker offers date ranges from
 * ConfigHelper, and picking a range or a vehicle asks FeedbackViewModel to load feedback for the
 * chosen span. The ViewModel's LiveData then drives the loader, the empty-content text and the
 * adapter's list. The ViewModel is fetched in onCreate, before onViewCreated registers observers
 * and builds the adapter.
 */
package com.veldevan.viper.features.feedback

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.portalapiclient.models.DateRangeSpan
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.ParallaxFragment
import com.veldevan.viper.features.parallax_picker.ParallaxPickerItemView
import com.veldevan.viper.utils.ConfigHelper

class FeedbackFragment : ParallaxFragment() {

    private var viewModel: FeedbackViewModel? = null

    override val contentLayout: Int = R.layout.fragment_feedback
    override val topIconId: Int = R.drawable.ic_log_book
    override val titleId: Int = R.string.title_feedback
    override val emptyTextId: Int = R.string.empty_feedback
    override val isSpinnerAvailable: Boolean = true

    private lateinit var feedbackAdapter: FeedbackAdapter
    private lateinit var selectedSpinner: ParallaxPickerItemView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before feedbackAdapter is assigned. LiveData delivers values
        // only once the view lifecycle is started, which comes after setupRecyclerView has run, so
        // the feedbackItems observer finds the adapter ready.
        setupObservables()
        setupRecyclerView()
    }

    override fun onSpinnerItemChanged(item: ParallaxPickerItemView) {
        val value = item.span
        // The selection is remembered so that a later vehicle change reloads the same span.
        selectedSpinner = item
        viewModel?.getFeedback(value)
    }

    /**
     * Builds one picker item per Week, Month or Year entry, in config order, and ignores any other
     * span. It marks the first item selected and requests feedback for it at once. For example, a
     * config of [Month, Week] yields "this month" (selected, Month requested) and then "this
     * week". A config with none of the three gives an empty list, makes no request and leaves
     * selectedSpinner unset.
     */
    override fun getSpinnerData(): ArrayList<ParallaxPickerItemView> {
        val items = arrayListOf<ParallaxPickerItemView>()
        val feedbackDateRanges = ConfigHelper.getFeedbackDateRanges()
        for (range in feedbackDateRanges) {
            when (range) {
                DateRangeSpan.Week -> items.add(ParallaxPickerItemView(getString(R.string.this_week), false, DateRangeSpan.Week)) // add week
                DateRangeSpan.Month -> items.add(ParallaxPickerItemView(getString(R.string.this_month), false, DateRangeSpan.Month)) // add month
                DateRangeSpan.Year -> items.add(ParallaxPickerItemView(getString(R.string.twelve_months), false, DateRangeSpan.Year)) // add year
                else -> {}
            }
        }
        if(items.size > 0){
            items.first().selected = true
            selectedSpinner = items.first()
            viewModel?.getFeedback(selectedSpinner.span)
        }
        return items
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        super.onVehicleSelected(vehicle)
        // Requests only once selectedSpinner has been set by getSpinnerData or by a spinner
        // change; before that, nothing is requested.
        if (::selectedSpinner.isInitialized) viewModel?.getFeedback(selectedSpinner.span)
    }


    private fun setupObservables() {
        viewModel?.showLoader?.observe(viewLifecycleOwner) {
            requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.VISIBLE
        }

        viewModel?.hideLoader?.observe(viewLifecycleOwner) {
            requireView().findViewById<FrameLayout>(R.id.progress).visibility = View.GONE
        }

        viewModel?.feedbackItems?.observe(viewLifecycleOwner) {
            feedbackAdapter.setItems(it)
        }

        viewModel?.showEmptyScreen?.observe(viewLifecycleOwner) {
            showEmptyScreen()
        }

        viewModel?.hideEmptyScreen?.observe(viewLifecycleOwner) {
            hideEmptyScreen()
        }
    }


    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.feedbackContent).layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // The adapter starts with whatever list the ViewModel already holds. That is null before
        // any load, and after the view is recreated it is the retained list, so that list shows at
        // once without waiting for a new request.
        feedbackAdapter = FeedbackAdapter(viewModel?.feedbackItems?.value)
        requireView().findViewById<RecyclerView>(R.id.feedbackContent).adapter = feedbackAdapter
    }

    /**
     * Both toggles go through the ParallaxFragment method, with true showing the empty text and
     * false hiding it.
     */
    private fun showEmptyScreen(){
        showEmptyContentText(true)
    }

    private fun hideEmptyScreen(){
        showEmptyContentText(false)
    }

}

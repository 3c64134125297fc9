/*
 * Shows the DTC history for the selected vehicle. Choosing a vehicle asks DtcViewModel to fetch.
 * Observers registered in onCreate then toggle the loader, the empty label and the list, and
 * install a fresh adapter for each non-empty result. The layout manager is set in onViewCreated.
 * Tapping a row looks up that position in the view model's current list and opens a detail dialog.
 */
package com.veldevan.viper.features.dtc

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.models.Dtc
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsSlidingPanelFragment
import com.veldevan.viper.dialog.DtcDetailedDialog
import com.veldevan.viper.interfaces.ItemClickListener
import es.dmoral.toasty.Toasty

class DtcListFragment : AbsSlidingPanelFragment(), ItemClickListener {
	override val mainLayout: Int = R.layout.fragment_dtc_list
	override val loaderViewId: Int = com.veldevan.lifeDriveBLE.R.id.dtcListLoader
	/**
	 * Lazy and scoped to this fragment, so it is first created when onCreate calls
	 * setupObservables.
	 */
	private val viewModel by lazy { ViewModelProvider(this).get(DtcViewModel::class.java) }
	/**
	 * Null until the first non-empty list arrives, then replaced by each later one.
	 */
	private var adapter: DtcListAdapter? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setupObservables()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		initializeRecyclerView()
	}

	override fun onVehicleSelected(vehicle: InsuredVehicle) {
		super.onVehicleSelected(vehicle)
		// Loading starts only on vehicle selection; creating the fragment does not fetch anything.
		viewModel.getContent()
	}

	override fun onClick(position: Int) {
		// The adapter position indexes the view model's latest posted list. When no list has been
		// posted, a toast is shown instead of the dialog.
		viewModel.getDtcCode(position)?.let { openDetailedDtcDialogFragment(it) } ?: Toasty.info(requireContext(), R.string.no_data_error).show()
	}

	private fun openDetailedDtcDialogFragment(dtc: Dtc) {
		// The tag lookup stops a second tap from stacking another dialog on top of one already
		// showing.
		val fragment = requireFragmentManager().findFragmentByTag(DTC_DETAILED_DIALOG_TAG)

		if (fragment == null) {
			DtcDetailedDialog.createInstance(dtc).show(requireFragmentManager(), DTC_DETAILED_DIALOG_TAG)
		}
	}

	private fun initializeRecyclerView() {
		requireView().findViewById<RecyclerView>(R.id.dtcListContent).apply {
			layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
		}
	}

	private fun setupObservables() {
		viewModel.dtcContent.observe(this, object : Observer<List<Dtc>> {
			override fun onChanged(dtc: List<Dtc>?) {
				// Both null and an empty list hide the RecyclerView and show the empty label. The
				// old adapter keeps its own copy of the previous items.
				if (dtc.isNullOrEmpty()) {
					adapter?.notifyDataSetChanged()
					requireView().findViewById<RecyclerView>(R.id.dtcListContent).visibility = View.GONE
					requireView().findViewById<TextView>(R.id.dtcListEmptyLabel).visibility = View.VISIBLE
				} else {
					requireView().findViewById<TextView>(R.id.dtcListEmptyLabel).visibility = View.GONE
					onContentReceived(dtc)
				}
			}
		})
		// These signals carry no value; only the emission itself drives visibility.
		viewModel.showLoader.observe(this, object : Observer<Void> {
			override fun onChanged(obj: Void?) = requireView().findViewById<ProgressBar>(R.id.dtcListLoader).run {
				visibility = View.VISIBLE
			}
		})
		viewModel.hideLoader.observe(this, object : Observer<Void> {
			override fun onChanged(obj: Void?) = requireView().findViewById<ProgressBar>(R.id.dtcListLoader).run {
				visibility = View.GONE
			}
		})
		viewModel.showEmptyScreen.observe(this, object : Observer<Void> {
			override fun onChanged(obj: Void?) = requireView().findViewById<TextView>(R.id.dtcListEmptyLabel).run {
				visibility = View.VISIBLE
			}
		})
		viewModel.hideEmptyScreen.observe(this, object : Observer<Void> {
			override fun onChanged(obj: Void?) = requireView().findViewById<TextView>(R.id.dtcListEmptyLabel).run {
				visibility = View.GONE
			}
		})
	}

	private fun onContentReceived(dtcs: List<Dtc>) {
		requireView().findViewById<RecyclerView>(R.id.dtcListContent).visibility = View.VISIBLE
		// The list is copied into a new ArrayList because the adapter's constructor requires one,
		// and a whole new adapter replaces the previous one.
		adapter = DtcListAdapter(ArrayList(dtcs), this)
		requireView().findViewById<RecyclerView>(R.id.dtcListContent).adapter = adapter
	}

	companion object {
		private const val DTC_DETAILED_DIALOG_TAG: String = "DtcDetailedDialog"
	}
}

/*
 * Hosts a tabbed pager of beacon screens and gates it on Bluetooth. onCreate checks for an
 * adapter: with none it opens the dashboard and shows a notice. If the adapter is off, it asks the
 * user to enable it, and a refusal (reported to onActivityResult under REQUEST_ENABLE_BT) also
 * opens the dashboard. onViewCreated builds the pager from ConfigHelper items and links the tab
 * layout to it. onStart and onStop pass the visibility change on to each page that implements
 * Listener.
 */
package com.veldevan.viper.features.mbeacons

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.features.dashboard.DashboardFragment
import com.veldevan.viper.features.mbeacons.adapter.MBeaconViewPagerAdapter
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.openFragment
import es.dmoral.toasty.Toasty
import android.view.ViewGroup
import com.veldevan.viper.databinding.FragmentMbeaconBinding

import timber.log.Timber

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding
// (the layout sits in BaseFragment's contentLayout container).
private val View.ui get() = FragmentMbeaconBinding.bind(findViewById<ViewGroup>(R.id.contentLayout).getChildAt(0))
/**
 * Each access of ui binds the first child of contentLayout anew, so every getter call builds a
 * fresh binding.
 */
private val View.mbeaconViewPager get() = ui.mbeaconViewPager
private val View.mbeaconTabLayout get() = ui.mbeaconTabLayout

class MBeaconFragment : BaseFragment(), ViewPager.OnPageChangeListener {

	/**
	 * Pages that implement this get calls from this fragment's onStart and onStop; the as? cast
	 * skips all other pages.
	 */
	interface Listener {
		fun onScreenStarted()
		fun onScreenStopped()
	}

	companion object {
		/**
		 * Matched in onActivityResult to recognise the reply to the enable-Bluetooth request.
		 */
		const val REQUEST_ENABLE_BT = 17
	}

	override val contentLayout = R.layout.fragment_mbeacon

	override var headerIconResId = R.drawable.ic_beacon_unpaired
	override var headerTitleResId = R.string.title_mbeacons

	private var bluetoothAdapter: BluetoothAdapter? = null

	/**
	 * Null until the first setViewPageAdapter call, then reused each time the view is rebuilt.
	 */
	private var viewPageAdapter : FragmentStatePagerAdapter? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// getDefaultAdapter returns null on devices that have no Bluetooth.
		if (BluetoothAdapter.getDefaultAdapter() != null) {
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
			if (!bluetoothAdapter?.isEnabled!!) {
				requestUserToEnableBluetooth()
			}
		} else {
			onBluetoothNotSupported()
		}

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setViewPageAdapter()
	}

	override fun onStart() {
		super.onStart()

		Timber.i("onStart() called")

		viewPageAdapter?.let {
			for (i in 0 until it.count) {
				// instantiateItem returns the page at position i, creating it if the adapter holds
				// none yet, so every position is reached, not just visible ones.
				val fragment = it.instantiateItem(view!!.mbeaconViewPager, i) as? Listener
				fragment?.onScreenStarted()
			}
		}
	}

	override fun onStop() {
		super.onStop()
		viewPageAdapter?.let {
			for (i in 0 until it.count) {
				val fragment = it.instantiateItem(view!!.mbeaconViewPager, i) as? Listener
				fragment?.onScreenStopped()
			}
		}
	}

	override fun onPageScrollStateChanged(state: Int) {}
	override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

	override fun onPageSelected(position: Int) {
		// On every selection, the pager re-checks its pages against the adapter.
		viewPageAdapter?.notifyDataSetChanged()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (requestCode == REQUEST_ENABLE_BT) {
			// Only a non-OK result counts as a denial; an OK result leaves the screen as it is.
			if (resultCode != Activity.RESULT_OK) {
				onBluetoothEnableRequestDenied()
			}
		}
	}

	private fun requestUserToEnableBluetooth() {
		val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
		startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT)
	}

	private fun setViewPageAdapter() {
		val mBeaconsItems = ConfigHelper.getMBeaconsItems()


		// With fewer than two items the tab row is hidden, so a single item shows only its page.
		if (mBeaconsItems.size < 2) {
			view!!.mbeaconTabLayout.visibility = View.GONE
		}


		// Reusing the adapter keeps its pages' saved state when the view is rebuilt while the
		// fragment lives on.
		if(viewPageAdapter == null) {
			viewPageAdapter = MBeaconViewPagerAdapter(requireContext(), mBeaconsItems, childFragmentManager)
		}



		view!!.mbeaconViewPager.adapter = viewPageAdapter
		view!!.mbeaconViewPager.addOnPageChangeListener(this)

		// setupWithViewPager takes the tab titles from the adapter, so it must run after the
		// adapter is attached.
		view!!.mbeaconTabLayout.setupWithViewPager(view!!.mbeaconViewPager)
	}

	private fun onBluetoothEnableRequestDenied() {
		openDashboard()
		Toasty.error(requireContext(), R.string.mbeacon_bluetooth_request_denied, Toast.LENGTH_LONG).show()
	}

	private fun onBluetoothNotSupported() {
		openDashboard()
		Toasty.info(requireContext(), R.string.mbeacons_device_does_not_support_bluetooth, Toast.LENGTH_SHORT).show()
	}

	private fun openDashboard() {
		val fragment = DashboardFragment()

		// Goes through the activity's fragment manager rather than this fragment's child manager.
		openFragment(requireActivity().supportFragmentManager, fragment, false, false, null)
	}

}

/*
 * Switches its single content slot between a PlacesFragment, when the selected vehicle already has
 * managed rules, and a RulesDefinitionFragment, when it has none. Selecting a vehicle loads the
 * rules through PoiUtil and picks the child. Child events (rules created, all deleted) and the
 * result of NewPoiActivity swap or rebuild that child. The action panel shows an add action only
 * while places are listed.
 */
package com.veldevan.viper.features.poi

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.utils.replaceChildFragment
import com.veldevan.viper.view.ActionPanel

class PlaceNotificationsFragment : BaseFragment(), IPlaceNotificationFragmentEvents, RulesDefinitionFragment.Listener {
	override val contentLayout: Int = R.layout.fragment_place_notifications
	override val showTopBgImage = false

	interface Listener {
		fun onAddSharedVehicleClicked()
	}

	private var listener: Listener? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)

		// Stays null when the host activity does not implement Listener, so the forwarding calls
		// below become no-ops.
		listener = activity as? Listener
	}

	override fun onVehicleSelected(vehicle: InsuredVehicle) {
		super.onVehicleSelected(vehicle)
		showLoader(true)
		PoiUtil.loadManagedPOIs { locations, rules ->
			if (isVisible) {
				showLoader(false)
				if (!rules.isNullOrEmpty()) {
					openPlaceFragment()
				} else {
					openRulesDefinitionFragment()
				}
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			// 10005 matches the request code passed to NewPoiActivity.open in onActionClicked.
			10005 -> {
				when (resultCode) {
					Activity.RESULT_OK -> refresh()
					101 -> listener?.onAddSharedVehicleClicked()
				}
			}
		}
	}

	override fun onActionClicked(id: Int) {
		closeActionPanel()
		when (id) {
			R.id.actionAdd -> NewPoiActivity.open(this, 10005)
		}
	}

	override fun onRulesCreated() {
		openPlaceFragment()
	}

	override fun onAllRulesDeleted() {
		openRulesDefinitionFragment()
	}

	private fun replaceFragment(fragment: Fragment) {
		// The fixed tag lets refresh find the current child and rebuild the same kind.
		replaceChildFragment(R.id.layout_content, fragment, "CONTENT_FRAGMENT")
	}

	private fun openPlaceFragment() {
		replaceFragment(PlacesFragment().also {
			it.fragmentEventsListener = this
		})
		configureActionPanel(listOf(ActionPanel.Action(R.id.actionAdd, getString(R.string.poi_add_new_poi))))
	}

	private fun openRulesDefinitionFragment() {
		replaceFragment(RulesDefinitionFragment().also {
			it.fragmentEventsListener = this
		})
		// Rule definition has no add action, so the panel is emptied.
		configureActionPanel(emptyList())
	}

	private fun refresh() {
		// Does nothing when no child has been placed yet.
		val fragment = childFragmentManager.findFragmentByTag("CONTENT_FRAGMENT")
		fragment?.let {
			when (it) {
				is PlacesFragment -> openPlaceFragment()
				is RulesDefinitionFragment -> openRulesDefinitionFragment()
			}
		}
	}

    override fun onAddSharedVehicleClicked() {
        listener?.onAddSharedVehicleClicked()
    }
}

/*
 * Hosts a single RulesDefinitionFragment and hands it the vehicle id passed in the launch intent.
 * It finishes as soon as the fragment reports a result: RESULT_OK once rules are created, or code
 * 101 when adding a shared vehicle is requested. PlaceNotificationsFragment starts this activity
 * and reads those result codes.
 */
package com.veldevan.viper.features.poi

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.utils.setupStatusBar

class NewPoiActivity : BaseActivity(), IPlaceNotificationFragmentEvents, RulesDefinitionFragment.Listener {
	override val headerTitleResId = R.string.title_poi
	override val contentLayout: Int = R.layout.activity_add_new_poi
	override val showTopBgImage = false

	companion object {
		private const val VEHICLE_ID_EXTRA = "VEHICLE_ID_EXTRA"

		fun open(fragment: Fragment, requestCode: Int? = null, vehicleId: Int? = null) {
			val intent = Intent(fragment.context, NewPoiActivity::class.java)
				.putExtra(VEHICLE_ID_EXTRA, vehicleId)
			// With a request code the caller gets onActivityResult, which
			// PlaceNotificationsFragment needs to refresh; without one it is a plain start and the
			// result codes set below are not delivered.
			requestCode?.let { fragment.startActivityForResult(intent.putExtra(VEHICLE_ID_EXTRA, vehicleId), it) } ?: fragment.startActivity(intent)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// -1 stands for "no vehicle" when the extra is absent.
		val vehicleId = intent.getIntExtra(VEHICLE_ID_EXTRA, -1)

		setupStatusBar()
		val headerTitle: TextView? = findViewById(R.id.headerTitle)
		headerTitle?.setTextColor(ContextCompat.getColor(this, R.color.colorStatusBar))

		title = ""

		supportFragmentManager.beginTransaction().run {
			replace(R.id.layout_content, RulesDefinitionFragment().also {
				it.fragmentEventsListener = this@NewPoiActivity
				it.preselectedVehicleId = vehicleId
			})
			commit()
		}
	}

	override fun onRulesCreated() {
		setResult(RESULT_OK, Intent())
		finish()
	}

	override fun onAddSharedVehicleClicked() {
		// 101 is the custom code that PlaceNotificationsFragment.onActivityResult forwards as
		// onAddSharedVehicleClicked.
		setResult(101)
		finish()
	}

	override fun onAllRulesDeleted() {
	}
}

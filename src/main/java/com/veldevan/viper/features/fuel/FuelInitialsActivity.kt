/*
 * Lets the user set the fuel configuration's starting amount and odometer. onCreate labels the
 * odometer field with the user's distance unit. It then wires the view model's LiveData to the
 * loader, the two input fields and the error and warning messages, and closes the screen once a
 * save is confirmed. The save menu item validates and parses both fields before handing the values
 * to the view model.
 */
package com.veldevan.viper.features.fuel

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.veldevan.portalapiclient.models.fuel.FuelConfig
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.utils.setupStatusBar
import com.veldevan.viper.utils.UserSettings

class FuelInitialsActivity : BaseActivity() {

	override val contentLayout = R.layout.activity_fuel_initials

	override val showTopBgImage = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setupStatusBar()

		(findViewById<TextView>(R.id.odometerEntryLabelView)).text = getString(R.string.fuel_entry_label_odometer, UserSettings.getDistanceMeasurementUnit(resources))

		val model = ViewModelProvider(this).get(FuelInitialsViewModel::class.java)
		model.jobInProgress.observe(this, Observer<Boolean> { jobInProgress ->
			if (jobInProgress != null) {
				showLoader(jobInProgress)
			}
		})
		// Each new config overwrites both fields. When the activity is recreated, the new observer
		// gets the last config again and refills them.
		model.config.observe(this, Observer<FuelConfig> { config ->
			if (config != null) {
				(findViewById<EditText>(R.id.amountView)).setText(config.getAmount().toString())
				(findViewById<EditText>(R.id.odometerView)).setText(config.getOdometer().toString())
			}
		})
		model.configSaved.observe(this, Observer<Boolean> { saved ->
			if (saved == true) {
				finish()
			}
		})
		model.error.observe(this, Observer<String?> { error ->
			if (error != null) {
				showError(error)
			}
		})
		model.warning.observe(this, Observer<String?> { warning ->
			if (warning != null) {
				showWarning(warning)
			}
		})
		// Runs on the first onCreate only. loadConfig ignores the call while an earlier load is
		// still pending.
		if (savedInstanceState == null) {
			model.loadConfig()
		}

		// The menu handler reads this lateinit field.
		this.model = model
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.fuel_initial_values, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.action_save -> {
				if (checkData()) {
					val amountValue = (findViewById<EditText>(R.id.amountView)).text.toString()
					// checkData only rejects empty text, so parsing can still fail. An odometer of
					// "1200.5" gives null from toIntOrNull and shows the same fill-data error. An
					// amount of "40.5" with an odometer of "1200" reaches saveConfig as 40.5f and
					// 1200.
					val amount = amountValue.toFloatOrNull()
					val odometerValue = (findViewById<EditText>(R.id.odometerView)).text.toString().toIntOrNull()
					if (amount != null && odometerValue != null) {
						model.saveConfig(amount, odometerValue)
					} else {
						showError(R.string.msg_fill_data)
					}
				}
				// The item counts as handled whether or not the input passed.
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	private fun checkData(): Boolean {
		val amountView = findViewById<EditText>(R.id.amountView)
		val odometerView = findViewById<EditText>(R.id.odometerView)
		// Both fields must be non-empty. The error is shown here, so callers only check the
		// result.
		return if (!amountView.text.isNullOrEmpty() && !odometerView.text.isNullOrEmpty()) {
			true
		} else {
			showError(R.string.msg_fill_data)
			false
		}
	}

	private lateinit var model: FuelInitialsViewModel

}

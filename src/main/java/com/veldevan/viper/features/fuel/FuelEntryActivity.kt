/*
 * Handles a refuelling form. onCreate reads an optional entry to edit and builds the view model
 * with it or a blank entry. It then reacts to the model's LiveData: the loader, filling the form,
 * errors and warnings, and closing with RESULT_OK once saved. A receipt goes through two activity
 * results: the camera's photo, then ScannedReceiptActivity's read fields, which overwrite form
 * fields. refueledOn holds the chosen date shared by the picker, the scan and saving. The Save
 * menu item validates the form and either creates or updates, depending on editedEntry.
 */
package com.veldevan.viper.features.fuel

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.veldevan.portalapiclient.models.fuel.FuelEntry
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.databinding.ActivityFuelEntryBinding
import com.veldevan.viper.features.camera.CameraActivity
import com.veldevan.viper.utils.UserSettings
import com.veldevan.viper.utils.setupStatusBar

import org.joda.time.DateTime

import java.text.DateFormat
import kotlin.math.roundToInt

/**
 * Creates a refueling entry, or edits the one passed to open. A receipt can be photographed and
 * read (ScannedReceiptActivity) to fill the amount, cost, date and station.
 */
class FuelEntryActivity : BaseActivity() {

	override val contentLayout = R.layout.activity_fuel_entry

	override val showTopBgImage = false

	companion object {
		private const val EXTRA_ENTRY = "EXTRA_ENTRY"
		/**
		 * Tells onActivityResult whether a photo or a read receipt came back; the photo step leads
		 * into the scan step.
		 */
		private const val REQUEST_CODE_CAMERA = 1
		private const val REQUEST_CODE_SCAN = 2

		/**
		 * Sent to ScannedReceiptActivity as the fields to read and used as keys of the map it
		 * returns, so both sides need the same strings.
		 */
		private const val FIELD_PRICE = "Price total"
		private const val FIELD_AMOUNT = "Amount"
		private const val FIELD_DATE = "Date"
		private const val FIELD_STATION = "Gas station"

		/**
		 * Opens the screen to edit entry; the caller gets RESULT_OK once it is saved.
		 */
		fun open(fragment: Fragment, requestCode: Int, entry: FuelEntry) {
			// The entry travels as a Serializable extra, read back in onCreate with
			// getSerializableExtra.
			fragment.startActivityForResult(
				Intent(fragment.context, FuelEntryActivity::class.java).putExtra(EXTRA_ENTRY, entry),
				requestCode
			)
		}
	}

	private lateinit var model: FuelEntryViewModel

	/** Null when a new entry is being created. */
	private var editedEntry: FuelEntry? = null

	/**
	 * Starts as now, then takes the edited entry's date. The picker and the scan replace only the
	 * day and keep its time of day.
	 */
	private var refueledOn: DateTime = DateTime.now()

	/**
	 * Binds again from the first child of the contentLayout view on every access; no reference is
	 * kept.
	 */
	private val binding
		get() = ActivityFuelEntryBinding.bind(findViewById<ViewGroup>(R.id.contentLayout).getChildAt(0))

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setupStatusBar()

		// A missing or differently typed extra leaves editedEntry null, which makes this a new
		// entry.
		editedEntry = intent.getSerializableExtra(EXTRA_ENTRY) as? FuelEntry
		binding.odometerLabelView.text =
			getString(R.string.fuel_entry_label_odometer, UserSettings.getDistanceMeasurementUnit(resources))

		// ViewModelProvider keeps the model across recreation, so the factory's entry is used only
		// when the model is first made.
		model = ViewModelProvider(this, FuelEntryViewModel.Factory(editedEntry ?: FuelEntry()))
			.get(FuelEntryViewModel::class.java)
		model.jobInProgress.observe(this, Observer<Boolean> { jobInProgress ->
			if (jobInProgress != null) {
				showLoader(jobInProgress)
			}
		})
		model.entry.observe(this, Observer<FuelEntry> { entry ->
			// Only an edited entry fills the form; a new one starts empty, dated now.
			if (entry != null && editedEntry != null) {
				binding.amountValueView.setText(entry.quantity.toString())
				binding.costValueView.setText(entry.cost.toString())
				binding.odometerValueView.setText(entry.odometer.toString())
				binding.stationValueView.setText(entry.gasStation)
				binding.fullTankSwitch.isChecked = entry.isFullTank
				// A null date keeps refueledOn unchanged.
				entry.refueledOnDateTime?.let { refueledOn = it }
			}
			// Runs for new entries too, so the date field shows the starting date.
			showDate()
		})
		// The Void value carries nothing; only the event matters.
		model.entrySaved.observe(this, Observer<Void> {
			setResult(Activity.RESULT_OK)
			finish()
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

		binding.dateValueView.setOnClickListener {
			DatePickerDialog(this, { _, year, month, dayOfMonth ->
				// DatePicker months are 0-based, joda's are 1-based.
				refueledOn = refueledOn.withDate(year, month + 1, dayOfMonth)
				showDate()
			}, refueledOn.year, refueledOn.monthOfYear - 1, refueledOn.dayOfMonth).show()
		}

		binding.scanBtn.setOnClickListener {
			// The photo's file name comes back to onActivityResult under REQUEST_CODE_CAMERA.
			CameraActivity.open(this, REQUEST_CODE_CAMERA, getString(R.string.title_fuel))
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		menuInflater.inflate(R.menu.fuel_initial_values, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			R.id.action_save -> {
				saveEntry()
				true
			}
			else -> super.onOptionsItemSelected(item)
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// A cancelled or empty result changes nothing.
		if (resultCode != Activity.RESULT_OK || data == null) return

		when (requestCode) {
			// Chains the photo into ScannedReceiptActivity, asking for the four fields; without a
			// file name no scan starts.
			REQUEST_CODE_CAMERA -> data.getStringExtra(CameraActivity.KEY_FILE_NAME)?.let { fileName ->
				startActivityForResult(
					Intent(this, ScannedReceiptActivity::class.java)
						.putExtra(ScannedReceiptActivity.KEY_FILE_NAME, fileName)
						.putExtra(ScannedReceiptActivity.KEY_FIELDS, arrayOf(FIELD_PRICE, FIELD_AMOUNT, FIELD_DATE, FIELD_STATION)),
					REQUEST_CODE_SCAN
				)
			}
			REQUEST_CODE_SCAN -> {
				// A missing or differently typed map returns here and leaves the form untouched.
				@Suppress("UNCHECKED_CAST")
				val fields = data.getSerializableExtra(ScannedReceiptActivity.KEY_FIELDS) as? HashMap<String, String> ?: return
				// A blank or missing value keeps the field's current text.
				fields[FIELD_PRICE]?.takeIf { it.isNotBlank() }?.let { binding.costValueView.setText(it) }
				fields[FIELD_AMOUNT]?.takeIf { it.isNotBlank() }?.let { binding.amountValueView.setText(it) }
				fields[FIELD_STATION]?.takeIf { it.isNotBlank() }?.let { binding.stationValueView.setText(it) }
				// Parsed with the device locale's SHORT date format. Text that fails to parse is
				// ignored. A parsed day keeps refueledOn's time of day.
				fields[FIELD_DATE]?.let { text ->
					runCatching { DateFormat.getDateInstance(DateFormat.SHORT).parse(text) }.getOrNull()?.let {
						refueledOn = DateTime(it).withTime(refueledOn.toLocalTime())
						showDate()
					}
				}
			}
		}
	}

	private fun showDate() {
		// MEDIUM date format of the device locale.
		binding.dateValueView.text = DateFormat.getDateInstance(DateFormat.MEDIUM).format(refueledOn.toDate())
	}

	/**
	 * Amount, cost and odometer must be numbers; otherwise a message is shown and nothing is sent.
	 */
	private fun saveEntry() {
		// Commas become dots so a decimal comma parses; for example, "12,5" gives 12.5.
		val amount = binding.amountValueView.text.toString().replace(',', '.').toFloatOrNull()
		val cost = binding.costValueView.text.toString().replace(',', '.').toFloatOrNull()
		// The odometer must be a whole number; "1234.5" fails and stops the save.
		val odometer = binding.odometerValueView.text.toString().toIntOrNull()
		if (amount == null || cost == null || odometer == null) {
			showError(R.string.msg_fill_data)
			return
		}
		val station = binding.stationValueView.text.toString()
		val fullTank = binding.fullTankSwitch.isChecked
		// The model reports the outcome through entrySaved or error, which the observers above
		// handle.
		if (editedEntry == null) {
			// The amount is rounded to a whole number: 12.5 becomes 13 and 12.4 becomes 12.
			model.saveEntry(amount.roundToInt(), cost, odometer, station, fullTank, refueledOn)
		} else {
			model.updateEntry(amount.roundToInt(), cost, odometer, station, fullTank, refueledOn)
		}
	}
}

/*
 * Holds one fuel entry for an entry screen and sends it to the portal API. The entry comes in
 * through Factory and is exposed as LiveData, and construction also fetches the fuel
 * configuration. saveEntry posts a new entry built from the arguments. updateEntry writes the
 * arguments into the held entry and resends it. Both report success through the one-shot
 * entrySaved event and failures through the inherited error value.
 */
package com.veldevan.viper.features.fuel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.fuel.FuelConfig
import com.veldevan.portalapiclient.models.fuel.FuelEntry
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsViewModel
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.UserSettings

import org.joda.time.DateTime

class FuelEntryViewModel(entry: FuelEntry) : AbsViewModel() {

	val entry: LiveData<FuelEntry>
		get() = _entry

	val config: LiveData<FuelConfig>
		get() = _config

	val entrySaved: LiveData<Void>
		get() = _entrySaved

	/**
	 * True only while a save or update is pending; the configuration fetch at start-up has no flag
	 * and is not counted.
	 */
	override fun hasJobInProgress(): Boolean {
		return saveEntryInProgress.value
	}

	fun saveEntry(
		amount: Int,
		cost: Float,
		odometer: Int,
		gasStation: String,
		isFullTank: Boolean,
		refueledOn: DateTime
	) {
		// saveEntry and updateEntry share one flag, so while either request is pending both calls
		// are ignored until its callback clears the flag.
		if (saveEntryInProgress.value) {
			return
		}

		// The currency is not a parameter; it is read from the user's settings at call time.
		val currency = UserSettings.currencyCode
		UserSettings.fuelUnit

		saveEntryInProgress.value = true
		PortalApiClient.getInstance().addFuelEntry(
			amount,
			cost,
			odometer,
			currency,
			gasStation,
			isFullTank,
			refueledOn,
			object : ServiceCallback<ServiceResponse<FuelEntry>> {
				override fun onResult(serviceResponse: ServiceResponse<FuelEntry>) {
					if (serviceResponse.isSuccessful) {
						_entrySaved.call()
					} else {
						_error.value = getErrorText(serviceResponse)
					}
					saveEntryInProgress.value = false
				}
			})
	}

	fun updateEntry(
		amount: Int,
		cost: Float,
		odometer: Int,
		gasStation: String,
		isFullTank: Boolean,
		refueledOn: DateTime
	) {
		if (saveEntryInProgress.value) {
			return
		}

		saveEntryInProgress.value = true

		// The fields are written into the same object that entry holds, so no new LiveData value
		// is posted. If entry has no value, these writes are skipped.
		val localEntry = entry.value
		localEntry?.quantity = amount
		localEntry?.cost = cost
		localEntry?.odometer = odometer
		localEntry?.gasStation = gasStation
		localEntry?.isFullTank = isFullTank
		localEntry?.refueledOnDateTime = refueledOn

		PortalApiClient.getInstance().updateFuelEntry(entry.value, object : ServiceCallback<ServiceResponse<FuelEntry>> {
			override fun onResult(serviceResponse: ServiceResponse<FuelEntry>) {
				if (serviceResponse.isSuccessful) {
					_entrySaved.call()
				} else {
					_error.value = getErrorText(serviceResponse)
				}
				saveEntryInProgress.value = false
			}
		})
	}

	private val _entry: MutableLiveData<FuelEntry> by lazy { MutableLiveData<FuelEntry>() }
	private val _config: MutableLiveData<FuelConfig> by lazy { MutableLiveData<FuelConfig>() }
	private val _entrySaved = SingleLiveEvent<Void>()

	private var saveEntryInProgress = JobStatus()

	/**
	 * This block must stay below the property declarations: Kotlin runs initializers in order, and
	 * the lazy delegate behind _entry would not exist yet if init ran first.
	 */
	init {
		_entry.value = entry

		loadInitialValues()
	}

	private fun loadInitialValues() {
		PortalApiClient.getInstance().getFuelConfiguration(object : ServiceCallback<ServiceResponse<FuelConfig>> {
			override fun onResult(serviceResponse: ServiceResponse<FuelConfig>) {
				if (serviceResponse.isSuccessful) {
					if (serviceResponse.getResult() != null) {
						_config.value = serviceResponse.getResult()
					}
				} else if (serviceResponse.errorCode == ServiceError.NOT_FOUND) {
					// A NOT_FOUND answer becomes a warning rather than an error, and config stays
					// unset.
					_warning.value = MyApp.getContext().getString(R.string.fuel_configuration_not_created_yet_error)
				} else {
					_error.value = getErrorText(serviceResponse)
				}
			}
		})
	}

	@Suppress("UNCHECKED_CAST")
	class Factory(private val entry: FuelEntry) : ViewModelProvider.Factory {
		override fun <T : ViewModel> create(modelClass: Class<T>): T {
			return FuelEntryViewModel(entry) as T
		}
	}
}

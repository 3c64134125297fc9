/*
 * Loads and creates the user's fuel configuration through the portal API for the initials screen.
 * Loading and saving each have their own in-progress flag. A repeat call of the same kind is
 * ignored while one is pending, but a load and a save can run at once. Results reach the screen
 * through config, the one-shot configSaved event and the inherited error and warning values.
 */
package com.veldevan.viper.features.fuel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.fuel.FuelConfig
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsViewModel
import com.veldevan.viper.app.MyApp

class FuelInitialsViewModel : AbsViewModel() {

	val config: LiveData<FuelConfig>
		get() = _config

	val configSaved: LiveData<Boolean>
		get() = _configSaved

	override fun hasJobInProgress(): Boolean {
		// Busy while either request is pending.
		return configInProgress.value || saveConfigInProgress.value
	}

	fun loadConfig() {
		if (configInProgress.value) {
			return
		}

		configInProgress.value = true
		PortalApiClient.getInstance().getFuelConfiguration(object : ServiceCallback<ServiceResponse<FuelConfig>> {
			override fun onResult(serviceResponse: ServiceResponse<FuelConfig>) {
				if (serviceResponse.isSuccessful) {
					// A successful answer without a result leaves the previous config in place.
					if (serviceResponse.getResult() != null) {
						_config.value = serviceResponse.getResult()
					}
				} else if (serviceResponse.errorCode == ServiceError.NOT_FOUND) {
					// NOT_FOUND means no configuration exists yet, so it is shown as a warning and
					// config stays unset.
					_warning.value = MyApp.getContext().getString(R.string.fuel_configuration_not_created_yet_error)
				} else {
					_error.value = getErrorText(serviceResponse)
				}
				configInProgress.value = false
			}
		})
	}

	fun saveConfig(amount: Float, odometer: Int) {
		if (saveConfigInProgress.value) {
			return
		}

		saveConfigInProgress.value = true
		PortalApiClient.getInstance().createFuelConfiguration(amount, odometer, object : ServiceCallback<ServiceResponse<FuelConfig>> {
			override fun onResult(serviceResponse: ServiceResponse<FuelConfig>) {
				if (serviceResponse.isSuccessful) {
					_configSaved.value = true
				} else {
					_error.value = getErrorText(serviceResponse)
				}
				// The flag is cleared after either outcome, so a failed save can be retried.
				saveConfigInProgress.value = false
			}
		})
	}

	private val _config: MutableLiveData<FuelConfig> by lazy { MutableLiveData<FuelConfig>() }
	private val _configSaved = SingleLiveEvent<Boolean>()

	private var configInProgress = JobStatus()
	private var saveConfigInProgress = JobStatus()
}

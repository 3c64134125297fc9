/*
 * Loads the selected vehicle's insured record, optionally refreshes its odometer from the portal,
 * and publishes it through content. Saving validates the entered name and odometer, edits the
 * record in place, caches it, fetches the server's vehicle details, merges the edits into them and
 * sends them back. Loading flows loadContent → getFreshOdometer or showVehicleDetails, and saving
 * flows onSaveButtonClicked → onUpdateVehicleDetails → updatePortalOnVehicleDetailsReceived. The
 * shared insuredVehicle field is set by loadContent, so a save needs a completed load first. Each
 * failure branch hides the loader before firing its one-shot error event.
 */
package com.veldevan.viper.features.vehicle_details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.Odometer
import com.veldevan.portalapiclient.models.post_body.VehicleDetails
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.shared.BaseViewModel
import com.veldevan.viper.repository.data.vehicle.VehicleRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class VehicleDetailsViewModel : BaseViewModel() {

    /**
     * Payload-free one-shot events; observers only react to the fact that they fired.
     */
    private val _showUpdatedMessage = SingleLiveEvent<Void>()
    private val _showErrorWhileUpdating = SingleLiveEvent<Void>()
    private val _showEmptyFieldsError = SingleLiveEvent<Void>()
    private val _showInvalidOdometerValueError = SingleLiveEvent<Void>()
    private val _showOdometerValueHasToBeBiggerThanPreviousError = SingleLiveEvent<Void>()
    val showUpdatedMessage: LiveData<Void>
        get() = _showUpdatedMessage
    val showErrorWhileUpdating: LiveData<Void>
        get() = _showErrorWhileUpdating
    val showEmptyFieldsError: LiveData<Void>
        get() = _showEmptyFieldsError
    val showInvalidOdometerValueError: LiveData<Void>
        get() = _showInvalidOdometerValueError
    val showOdometerValueHasToBeBiggerThanPreviousError: LiveData<Void>
        get() = _showOdometerValueHasToBeBiggerThanPreviousError

    private val _content = MutableLiveData<InsuredVehicle>()
    val content: LiveData<InsuredVehicle>
        get() = _content

    private val vehicleRepository = VehicleRepository()
    /**
     * Assigned only inside loadContent's background block; the save and odometer-refresh paths
     * mutate this same object.
     */
    private lateinit var insuredVehicle: InsuredVehicle

    /**
     * Loading starts as soon as the view model is created, so no caller has to trigger the first
     * load.
     */
    init {
        loadContent()
    }

    fun loadContent() {
        viewModelScope.launch {
            _showLoader.call()
            withContext(dispatcherProvider.backgroundHeavy) {
                val selectedVehicle = PortalApiClient.getInstance().selectedVehicle
                // The null case is handed to the app, and the early return skips the assignment,
                // so insuredVehicle keeps whatever an earlier load set.
                if (selectedVehicle == null) {
                    MyApp.getInstance().onSelectedVehicleNull()
                    return@withContext
                }

                val policyVehicleUnitId = selectedVehicle.policyVehicleUnitId
                insuredVehicle = vehicleRepository.getInsuredVehicle(policyVehicleUnitId)

                // With cached data the details are shown directly; otherwise the odometer is
                // refreshed first, and that callback shows them.
                if (vehicleRepository.shouldUseCachedInsuredVehicles()) {
                    showVehicleDetails()
                } else {
                    getFreshOdometer()
                }
            }
            // Runs after the background block returns; on the refresh path showVehicleDetails
            // hides the loader again.
            _hideLoader.call()
        }
    }

    fun onSaveButtonClicked(friendlyNameField: String, odometerField: String) {
        _showLoader.call()
        // Only empty strings fail; whitespace-only input passes.
        if (friendlyNameField.isNotEmpty() && odometerField.isNotEmpty()) {
            // The numeric checks run only when both resource flags are true; otherwise the
            // odometer text is stored unchecked.
            if (MyApp.getContext().resources.getBoolean(R.bool.vehicle_details_show_odometer) &&
                MyApp.getContext().resources.getBoolean(R.bool.vehicle_details_editable_odometer)) {
                // Non-digits such as "12a", or values beyond Int range such as "3000000000", give
                // null.
                val odometerValue = odometerField.toIntOrNull()
                if (odometerValue == null) {
                    _hideLoader.call()
                    _showInvalidOdometerValueError.call()
                    return
                }
                // The new value must be strictly greater: with a previous "15000", 15000 is
                // rejected and 15001 accepted.
                if (insuredVehicle.vehicle.odometer != null &&
                    odometerValue <= insuredVehicle.vehicle.odometer.toInt()
                ) {
                    _hideLoader.call()
                    _showOdometerValueHasToBeBiggerThanPreviousError.postCall()
                    return
                }
            }
            // The edits are applied to the shared record before any network call, so they stay in
            // memory even if the update fails.
            insuredVehicle.friendlyName = friendlyNameField
            insuredVehicle.vehicle.odometer = odometerField
            onUpdateVehicleDetails()
        } else {
            _hideLoader.call()
            _showEmptyFieldsError.call()
        }
    }

    private fun onUpdateVehicleDetails() {
        viewModelScope.launch {
            withContext(dispatcherProvider.backgroundHeavy) {
                // The cache is written before the server call, so local edits persist regardless
                // of the outcome.
                vehicleRepository.cacheInsuredVehicles(arrayListOf(insuredVehicle))
                // The server's current details are the base object that
                // updatePortalOnVehicleDetailsReceived edits and sends back.
                PortalApiClient.getInstance().getVehicleDetails(object :
                    ServiceCallback<ServiceResponse<VehicleDetails>> {
                    override fun onResult(response: ServiceResponse<VehicleDetails>) {
                        if (response.isSuccessful) {
                            if (response.result != null) {
                                updatePortalOnVehicleDetailsReceived(response.result!!)
                            } else {
                                _hideLoader.call()
                                _showErrorWhileUpdating.call()
                            }
                        } else {
                            _hideLoader.call()
                            _showErrorWhileUpdating.call()
                        }
                    }
                })
            }
        }
    }

    private fun updatePortalOnVehicleDetailsReceived(vehicleDetails: VehicleDetails) {
        // The odometer is re-parsed because it is stored as text, and it may be non-numeric when
        // the editable checks were skipped; in that case the record is reloaded.
        val vehicleOdometer = insuredVehicle.vehicle.odometer.toIntOrNull()
        if (vehicleOdometer == null) {
            _hideLoader.call()
            _showInvalidOdometerValueError.call()
            loadContent()
        } else {
            // A null local name keeps the server's name.
            vehicleDetails.friendlyName =
                insuredVehicle.friendlyName ?: vehicleDetails.friendlyName
            vehicleDetails.currentOdometer = vehicleOdometer
            // The reading is stamped with the time of the update, not the time it was entered.
            vehicleDetails.currentOdometerDate = DateTime.now().toString()
            PortalApiClient.getInstance().updateVehicleDetails(
                vehicleDetails,
                object : ServiceCallback<ServiceResponse<Void>> {
                    override fun onResult(response: ServiceResponse<Void>) {
                        if (response.isSuccessful) {
                            viewModelScope.launch {
                                withContext(dispatcherProvider.backgroundHeavy) {
                                    val insuredVehicleList = vehicleRepository.getInsuredVehicleList()
                                    // Only the cached entry with the matching unit id gets the new
                                    // odometer; with no match the list is re-cached unchanged.
                                    insuredVehicleList.find {
                                        it.policyVehicleUnitId == vehicleDetails.policyVehicleUnitId
                                    }?.apply { this.vehicle?.odometer = vehicleOdometer.toString() }
                                    // Caches a copy of the list
                                    vehicleRepository.cacheInsuredVehicles(ArrayList(insuredVehicleList))
                                    // Requests the user from the portal and ignores the result.
                                    updateLocalUserVehicleRepository()
                                }
                                // The events are fired on the main dispatcher once the background
                                // caching has finished.
                                withContext(dispatcherProvider.main) {
                                    _hideLoader.call()
                                    _showUpdatedMessage.call()
                                }
                            }
                        } else {
                            _hideLoader.call()
                            _showErrorWhileUpdating.call()
                        }
                    }
                })
        }
    }

    private fun updateLocalUserVehicleRepository() {
        viewModelScope.launch {
            withContext(dispatcherProvider.backgroundHeavy) {
                PortalApiClient.getInstance().getUser(object : ServiceCallback<ServiceResponse<InsuredPerson>> {
                    override fun onResult(response: ServiceResponse<InsuredPerson>) {}
                })
            }
        }
    }

    /**
     * A failed call or null result keeps the existing odometer, and the details are still shown.
     */
    private fun getFreshOdometer() {
        PortalApiClient.getInstance().getOdometer(object : ServiceCallback<ServiceResponse<Odometer>> {
            override fun onResult(response: ServiceResponse<Odometer>) {
                if (response.isSuccessful) {
                    response.result?.let {
                        insuredVehicle.vehicle.odometer = it.vehicleOdometer.toString()
                    }
                }
                showVehicleDetails()
            }
        })
    }

    /**
     * Called both from coroutines and from the odometer callback, so it switches to main itself.
     */
    private fun showVehicleDetails() {
        viewModelScope.launch {
            withContext(dispatcherProvider.main) {
                _hideLoader.call()
                _content.postValue(insuredVehicle)
            }
        }
    }

}

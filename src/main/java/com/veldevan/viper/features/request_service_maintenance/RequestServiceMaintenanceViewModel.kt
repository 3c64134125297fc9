/*
 * Drives a service-maintenance request for the selected vehicle: updating the odometer, finding a
 * nearby workshop by address, device location or zip code, then submitting dates, description and
 * the chosen workshop. State is shared across calls: updateMileage sets supplierType and odometer,
 * which later searches and the final request send, so it is meant to run first. Each successful
 * search sets supplierId, which requestMaintenance submits. Cancelling a workshop adds its id to
 * excludeSupplier so the next search skips it. Results reach the UI through LiveData and
 * SingleLiveEvent fields, with each request wrapped in show/hide loader calls.
 */
package com.veldevan.viper.features.request_service_maintenance

import android.app.Application
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.leaseplan.OdometerRequestBody
import com.veldevan.portalapiclient.models.leaseplan.RequestMaintenanceBody
import com.veldevan.portalapiclient.models.leaseplan.RequestMaintenanceResponse
import com.veldevan.portalapiclient.models.leaseplan.SupplierTypeResponse
import com.veldevan.portalapiclient.models.leaseplan.WorkshopFindByAddressBody
import com.veldevan.portalapiclient.models.leaseplan.WorkshopFindByLocationBody
import com.veldevan.portalapiclient.models.leaseplan.WorkshopFindByZipCodeBody
import com.veldevan.portalapiclient.models.leaseplan.WorkshopResponse
import com.veldevan.viper.R
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import kotlinx.coroutines.launch
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date

class RequestServiceMaintenanceViewModel(
    val app: Application
) : BaseAndroidViewModel(app) {

    companion object {
        /**
         * With a limit of 2, reachedFindLimit turns true after the second onCancelWorkshop call (0
         * → 1 → 2, and 2 >= 2).
         */
        const val MAX_TRIES = 2
    }

    var fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(app)

    var chosenDates = arrayListOf<Date>()
    /**
     * Sent as an array in every search body, so each search after a cancel skips workshops already
     * rejected.
     */
    var excludeSupplier = arrayListOf<Int>() //Workshop IDs to ignore
    /**
     * Stays 0 until a search succeeds, and is reset to 0 if a successful response has no result.
     */
    var supplierId: Int = 0 //Selected workshop id

    var orderNumber = ""
    var description = ""
    /**
     * Only updateMileage sets this, so searches made before a successful mileage update send 0.
     */
    private var supplierType = 0
    var odometer = 0

    // Closest workshop
    private var timesTryingToFindWorkshop = 0
    var userLocation: Location? = null
    var workshop: WorkshopResponse? = null

    private val _onWorkshopFound = MutableLiveData<WorkshopResponse>()
    val onWorkshopFound: LiveData<WorkshopResponse> get() = _onWorkshopFound

    private val _showRequestMaintenanceError = MutableLiveData<String>()
    val showRequestMaintenanceError: LiveData<String> get() = _showRequestMaintenanceError

    private val _showFindWorkshopFailedMessage = MutableLiveData<String>()
    val showFindWorkshopFailedMessage: LiveData<String> get() = _showFindWorkshopFailedMessage

    private val _showUpdateOdometerFailedMessage = MutableLiveData<String>()
    val showUpdateOdometerFailedMessage: LiveData<String> get() = _showUpdateOdometerFailedMessage

    private val _locationNotFoundError = MutableLiveData<String>()
    val locationNotFoundError: LiveData<String> get() = _locationNotFoundError

    var onOdometerUpdateSuccessful: SingleLiveEvent<Void> = SingleLiveEvent()
    var onAdditionalInformationSentSuccessful: SingleLiveEvent<Void> = SingleLiveEvent()
    var onRequestServiceMaintenanceSuccessful: SingleLiveEvent<Void> = SingleLiveEvent()

    fun reachedFindLimit() = timesTryingToFindWorkshop >= MAX_TRIES

    fun onCancelWorkshop() {
        // The try counter rises on every cancel, even when supplierId is already excluded; the
        // list itself gains no duplicates.
        timesTryingToFindWorkshop++
        if (!excludeSupplier.contains(supplierId)) excludeSupplier.add(supplierId)
    }

    fun requestMaintenance() {
        _showLoader.postCall()
        // The formatter uses the device's default locale and time zone, so the submitted
        // timestamps carry the local offset.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ")
        val selectedDates = chosenDates.map { formatter.format(it) }
            .toTypedArray()
        val body = RequestMaintenanceBody(
            odometer,
            description,
            selectedDates,
            supplierId
        )
        viewModelScope.launch {
            // The vehicle id is read when the coroutine runs, not when the body was built.
            val vehicleId = PortalApiClient.getSelectedVehicleId().toInt()
            val response = PortalApi.requestMaintenance(vehicleId, body)
            // The loader is hidden before branching so both success and failure paths clear it.
            _hideLoader.postCall()
            if (response.isSuccessful) {
                // Falls back to an empty order number when the result or its requestNumber is
                // null; observers read this after the success event.
                orderNumber = response.result?.requestNumber ?: ""
                onRequestServiceMaintenanceSuccessful.postCall()
            } else {
                _showRequestMaintenanceError.postValue(response.errorMessage)
            }
        }
    }

    /**
     * Request for the closest workshop to the given address
     */
    fun findClosestWorkshopByAddress(stateCode: String, city: String, district: String) {
        _showLoader.postCall()
        val make = PortalApiClient.getInstance().selectedInsuredVehicleLive.value?.vehicle?.make
        // supplierType and the exclusion list are copied into the body at call time, so changes
        // made while the request is in flight don't affect it.
        val body = WorkshopFindByAddressBody(stateCode, city, district, supplierType, "", excludeSupplier.toTypedArray())
        viewModelScope.launch {
            val response = PortalApi.getClosestWorkshopByAddress(body)
            _hideLoader.postCall()
            if (response.isSuccessful) {
                workshop = response.result
                // This workshop becomes the one requestMaintenance submits unless the user cancels
                // it and searches again.
                supplierId = workshop?.supplierId ?: 0
                _onWorkshopFound.postValue(response.result)
            } else {
                val errorMessage = app.getString(R.string.closest_workshop_not_found_error)
                _showFindWorkshopFailedMessage.postValue(errorMessage)
            }
        }
    }

    /**
     * Request for the closest workshop near to the user
     */
    fun findClosestWorkshopByLocation() {
        _showLoader.postCall()
        // userLocation must already have been filled by getUserCurrentLocation; otherwise no
        // request is made.
        userLocation?.let { location ->
            val make = PortalApiClient.getInstance().selectedInsuredVehicleLive.value?.vehicle?.make
            val body = WorkshopFindByLocationBody(location.latitude, location.longitude, supplierType, "", excludeSupplier.toTypedArray())
            viewModelScope.launch {
                val response = PortalApi.getClosestWorkshopByLocation(body)
                _hideLoader.postCall()
                if (response.isSuccessful) {
                    workshop = response.result
                    supplierId = workshop?.supplierId ?: 0
                    _onWorkshopFound.postValue(response.result)
                } else {
                    val errorMessage = app.getString(R.string.closest_workshop_not_found_error)
                    _showFindWorkshopFailedMessage.postValue(errorMessage)
                }
            }
        } ?: run {
            // The loader was shown above but no request started, so it is hidden here before the
            // error is posted.
            _hideLoader.postCall()
            _locationNotFoundError.postValue("No location found")
        }
    }

    /**
     * Request for the closest workshop by zip code
     */
    fun findClosestWorkshopByZipCode(zipCode: String) {
        _showLoader.postCall()
        val make = PortalApiClient.getInstance().selectedInsuredVehicleLive.value?.vehicle?.make
        val body = WorkshopFindByZipCodeBody(zipCode, supplierType, "", excludeSupplier.toTypedArray())
        viewModelScope.launch {
            val response = PortalApi.getClosestWorkshopByZipCode(body)
            _hideLoader.postCall()
            if (response.isSuccessful) {
                workshop = response.result
                supplierId = workshop?.supplierId ?: 0
                _onWorkshopFound.postValue(response.result)
            } else {
                val errorMessage = app.getString(R.string.closest_workshop_not_found_error)
                _showFindWorkshopFailedMessage.postValue(errorMessage)
            }
        }
    }

    fun updateMileage(mileage: Int) {
        _showLoader.postCall()
        viewModelScope.launch {
            val vehicleId = PortalApiClient.getSelectedVehicleId().toInt()
            val updateBody = OdometerRequestBody(mileage)
            val response = PortalApi.updateLeasePlanOdometer(vehicleId, updateBody)
            // Unlike the search methods, this hides the loader only after the result has been
            // handled.
            if (response.isSuccessful) {
                odometer = mileage
                // The supplier type returned here feeds every later workshop search; a missing
                // value falls back to 0.
                supplierType = response.result?.supplierType ?: 0
                onOdometerUpdateSuccessful.postCall()
            } else {
                // The server's message is preferred, with the generic string used only when it is
                // null.
                val errorMessage = response.errorMessage ?: app.getString(R.string.generic_error)
                _showUpdateOdometerFailedMessage.postValue(errorMessage)
            }
            _hideLoader.postCall()
        }
    }

    /**
     * Only stores the text in memory; it reaches the server as part of the body built in
     * requestMaintenance.
     */
    fun addAdditionalInformation(description: String) {
        this.description = description
    }

    fun getUserCurrentLocation() {
        // Returning early keeps the first location found for the lifetime of this view model.
        if(userLocation!=null) return //We already have the location
        // lastLocation needs location permission to be granted, and its result can be null when
        // the device has no recent fix.
        val locationResult = fusedLocationClient.lastLocation
        // The listener runs asynchronously, so a location search started before it fires still
        // finds userLocation null.
        locationResult.addOnSuccessListener { location: Location? ->
            location?.let {
                userLocation = it
                Timber.i("User location found: $it")
            } ?: run {
                _locationNotFoundError.postValue("No location found")
            }
        }
    }
}

/*
 * Backs the trip details screen with two portal API actions. Each action is started from
 * viewModelScope on a heavy background dispatcher and answered through a callback. One flips a
 * trip's business flag and reports the new value through tripMarkedAsBusinessTrip. The other
 * fetches the last year of trips, writes the business ones to a CSV file and then fires
 * mailCsvFile.
 */
package com.veldevan.viper.features.trip_details

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.EntityList
import com.veldevan.portalapiclient.models.Trip
import com.veldevan.viper.features.notifications.model.DetailTrip
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import com.veldevan.viper.utils.FileUtil
import com.veldevan.viper.utils.showServerError
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime

class TripDetailsViewModel(app: Application) : BaseAndroidViewModel(app) {
    private val _tripMarkedAsBusinessTrip = MutableLiveData<Boolean>()
    val tripMarkedAsBusinessTrip: LiveData<Boolean>
        get() = _tripMarkedAsBusinessTrip

    /**
     * A SingleLiveEvent that carries no value: observers only learn that the CSV export step has
     * finished.
     */
    private val _mailCsvFile = SingleLiveEvent<Void>()
    val mailCsvFile: LiveData<Void>
        get() = _mailCsvFile

    fun onMarkTripAsBusinessTripActionClicked(detailTrip: DetailTrip) {
        val id = detailTrip.trip.id.toInt()
        // The requested state is the inverse of the trip's current flag, and this is the value
        // posted on success.
        val isBusinessTrip = !detailTrip.trip.isBusiness
        viewModelScope.launch {
            withContext(dispatcherProvider.backgroundHeavy) {
                PortalApiClient.getInstance().setIsBusinessTrip(
                    id, isBusinessTrip,
                    object : ServiceCallback<ServiceResponse<Void>> {
                        override fun onResult(response: ServiceResponse<Void>) {
                            if (response.isSuccessful) {
                                // Uses postValue because the callback may run off the main thread,
                                // and LiveData accepts postValue from any thread.
                                _tripMarkedAsBusinessTrip.postValue(isBusinessTrip)
                            } else {
                                // On failure nothing is posted, so observers keep the previous
                                // flag.
                                response.showServerError()
                            }
                        }
                    }
                )
            }
        }
    }

    fun onExportBusinessTripsAsCsvFile() {
        val toDate = DateTime()
        // The export window is the 12 months ending now.
        val fromDate = DateTime().minusMonths(12)
        viewModelScope.launch {
            withContext(dispatcherProvider.backgroundHeavy) {
                PortalApiClient.getInstance().getLightTrips(
                    fromDate, toDate, true, true,
                    object : ServiceCallback<ServiceResponse<EntityList<Trip>>> {
                        override fun onResult(response: ServiceResponse<EntityList<Trip>>) {
                            if (response.isSuccessful) {
                                val businessTrip = arrayListOf<Trip>()
                                // A successful response with a null result writes no file and
                                // fires no event.
                                response.result?.let { tripList ->
                                    businessTrip.addAll(tripList.dataList.filter { it.isBusiness })
                                    FileUtil.writeTripsCsvFile(businessTrip)
                                    // Fired only after writeTripsCsvFile returns.
                                    _mailCsvFile.call()
                                }
                            } else {
                                response.showServerError()
                            }
                        }
                    }
                )
            }
        }
    }
}

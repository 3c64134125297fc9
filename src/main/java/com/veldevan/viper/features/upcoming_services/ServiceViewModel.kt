/*
 * Fetches workshop quotes for one service job near a location and caches them for the life of the
 * view model. It keeps its own progress and error streams. Factory supplies the job id, because
 * the constructor needs one.
 */
package com.veldevan.viper.features.upcoming_services

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.WorkshopQuote
import com.veldevan.viper.utils.getServerErrorMsg

class ServiceViewModel(private val serviceJobId: Int) : ViewModel() {

    private val _quotes: MutableLiveData<List<WorkshopQuote>> by lazy { MutableLiveData<List<WorkshopQuote>>() }
    private val _quotesInProgress: MutableLiveData<Boolean> = MutableLiveData()
    private val _error: SingleLiveEvent<String> = SingleLiveEvent()

    val quotes: LiveData<List<WorkshopQuote>> get() = _quotes
    val quotesInProgress: LiveData<Boolean> get() = _quotesInProgress
    val error: LiveData<String> get() = _error

    fun loadQuotes(lat: Double, lon: Double) {
        // Once quotes exist, the lat and lon of later calls are ignored, and the list stays the
        // one fetched for the first location.
        if (_quotes.value != null) {
            // Re-emit the cached quotes instead of loading them again
            _quotes.value = _quotes.value
        } else if (_quotesInProgress.value != true) {
            // Reached when the progress value is null or false, so the first call, made before any
            // value is set, starts a fetch.
            _quotesInProgress.value = true
            PortalApiClient.getInstance().getQuotes(serviceJobId, lat, lon,
                    object : ServiceCallback<ServiceResponse<List<WorkshopQuote>>> {
                        override fun onResult(response: ServiceResponse<List<WorkshopQuote>>) {
                            // Cleared before the result is handled, so observers see the fetch end
                            // before the quotes or an error arrive.
                            _quotesInProgress.value = false
                            if (response.isSuccessful) {
                                val result = response.result
                                if (result != null) {
                                    _quotes.value = result
                                }
                            } else {
                                _error.value = getServerErrorMsg(response)
                            }
                        }
                    })
        }
    }

    class Factory(private val serviceJobId: Int) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a ServiceViewModel whatever modelClass is asked for.
            return ServiceViewModel(serviceJobId) as T
        }
    }
}

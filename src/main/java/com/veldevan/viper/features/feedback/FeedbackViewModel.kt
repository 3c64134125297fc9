/*
 * Loads driving feedback and publishes it through feedbackItems, alongside the loader and
 * empty-screen signals of BaseViewModel. There are three entry points. Two are by span and by date
 * range through PortalApiClient callbacks, and the third is analytics through a coroutine in
 * viewModelScope calling PortalApi. All three raise the loader first and then pass the response to
 * handleResult.
 */
package com.veldevan.viper.features.feedback

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.DateRangeSpan
import com.veldevan.portalapiclient.models.DrivingFeedback
import com.veldevan.portalapiclient.models.ResultList
import com.veldevan.viper.features.shared.BaseViewModel

import kotlinx.coroutines.launch

import org.joda.time.DateTime

class FeedbackViewModel: BaseViewModel() {

    private val _feedbackItems = MutableLiveData<List<DrivingFeedback>>()
    val feedbackItems: LiveData<List<DrivingFeedback>> = _feedbackItems

    fun getFeedback(span: DateRangeSpan){
        _showLoader.call()

        PortalApiClient.getInstance().getFeedback(span, true, false, object : ServiceCallback<ServiceResponse<ResultList<DrivingFeedback>>> {
            override fun onResult(data: ServiceResponse<ResultList<DrivingFeedback>>) {
                handleResult(data)
            }
        })
    }

    fun getFeedback(startDate: DateTime, endDate: DateTime){
        _showLoader.call()

        PortalApiClient.getInstance().getFeedback(startDate, endDate, true, false, object : ServiceCallback<ServiceResponse<ResultList<DrivingFeedback>>> {
            override fun onResult(data: ServiceResponse<ResultList<DrivingFeedback>>) {
                handleResult(data)
            }
        })
    }

    fun getAnalyticsFeedback(startDate: DateTime, endDate: DateTime){
        _showLoader.call()

        // The launch is tied to viewModelScope, so it is cancelled when the ViewModel is cleared
        // and handleResult does not run.
        viewModelScope.launch {
            // the third and fourth parameters keep their defaults
            val response = PortalApi.getAnalyticsFeedback(startDate, endDate, saveResponseInCache = false, useOfflineCache = false)
            handleResult(response)
        }
    }

    /**
     * There are three outcomes. A success with a non-empty list calls onResultReceived and
     * publishes the list. A success whose list is null or empty calls onNothingReceived and
     * publishes an empty list. A failure publishes an empty list, then calls onNothingReceived and
     * onError with the response. In every case feedbackItems ends up non-null, so observers never
     * receive null from here.
     */
    private fun handleResult(data: ServiceResponse<ResultList<DrivingFeedback>>){
        if(data.isSuccessful){
            val list = data.result as ResultList<DrivingFeedback>
            if (!list.itemsList.isNullOrEmpty()) {
                onResultReceived()
                _feedbackItems.value = list.itemsList
            } else{
                onNothingReceived()
                _feedbackItems.value = emptyList()
            }
        } else{
            _feedbackItems.value = emptyList()
            onNothingReceived()
            onError(data)
        }
    }

}

/*
 * Loads the upcoming service jobs and runs three actions on a job by id: cancelling the service,
 * cancelling its booking and marking it finished. Each request has its own JobStatus flag, so one
 * call of each kind can run at a time while different kinds overlap. hasJobInProgress is true
 * while any of them runs. Results go out as the serviceJobs list and as three one-shot Void events
 * for successful actions, and failures go to the shared error stream. The actions do not touch
 * serviceJobs, so the list stays as last loaded until loadData runs again.
 */
package com.veldevan.viper.features.upcoming_services

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.ServiceJob
import com.veldevan.viper.app.AbsViewModel

class UpcomingServicesViewModel : AbsViewModel() {

    /**
     * Created lazily; it has no value until the first successful load.
     */
    private val _serviceJobs: MutableLiveData<List<ServiceJob>> by lazy { MutableLiveData<List<ServiceJob>>() }
    private val _bookingCanceled: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _serviceCanceled: SingleLiveEvent<Void> = SingleLiveEvent()
    private val _serviceCompleted: SingleLiveEvent<Void> = SingleLiveEvent()

    val serviceJobs: LiveData<List<ServiceJob>> get() = _serviceJobs
    val bookingCanceled: LiveData<Void> get() = _bookingCanceled
    val serviceCanceled: LiveData<Void> get() = _serviceCanceled
    val serviceCompleted: LiveData<Void> get() = _serviceCompleted

    private val serviceJobsInProgress = JobStatus()
    private val cancelUpcomingServiceInProgress = JobStatus()
    private val cancelServiceBookingInProgress = JobStatus()
    private val completeServiceInProgress = JobStatus()

    override fun hasJobInProgress(): Boolean {
        return serviceJobsInProgress.value || cancelUpcomingServiceInProgress.value
                || cancelServiceBookingInProgress.value || completeServiceInProgress.value
    }

    /**
     * Public entry point; it only starts the job list fetch.
     */
    fun loadData() {
        loadServiceJobs()
    }

    private fun loadServiceJobs() {
        if (!serviceJobsInProgress.value) {
            serviceJobsInProgress.value = true
            // No vehicle or job id is passed here; the request takes only the callback.
            PortalApiClient.getInstance().getUpcomingServiceJobsForVehicle(
                    object : ServiceCallback<ServiceResponse<List<ServiceJob>>> {
                        override fun onResult(response: ServiceResponse<List<ServiceJob>>) {
                            if (response.isSuccessful) {
                                val result = response.result
                                // A successful response with no result keeps the old list.
                                if (result != null) {
                                    _serviceJobs.value = result
                                }
                            } else {
                                _error.value = getErrorText(response)
                            }
                            // Reset after either outcome, so a failed load can be retried.
                            serviceJobsInProgress.value = false
                        }
                    })
        }
    }

    fun cancelUpcomingService(id: Int) {
        // A call while one cancel is pending is dropped whatever its id: cancelUpcomingService(5)
        // during a pending cancelUpcomingService(3) does nothing and emits nothing.
        if (!cancelUpcomingServiceInProgress.value) {
            cancelUpcomingServiceInProgress.value = true
            PortalApiClient.getInstance().cancelUpcomingServiceJob(id,
                    object : ServiceCallback<ServiceResponse<Void>> {
                        override fun onResult(response: ServiceResponse<Void>) {
                            if (response.isSuccessful) {
                                // The event carries no job id, so observers cannot tell which job
                                // was cancelled.
                                _serviceCanceled.call()
                            } else {
                                _error.value = getErrorText(response)
                            }
                            cancelUpcomingServiceInProgress.value = false
                        }
                    })
        }
    }

    fun cancelServiceBooking(id: Int) {
        // Uses a separate flag from cancelUpcomingService, so both kinds of cancel can be in
        // flight together.
        if (!cancelServiceBookingInProgress.value) {
            cancelServiceBookingInProgress.value = true
            PortalApiClient.getInstance().cancelServiceJobBooking(id,
                    object : ServiceCallback<ServiceResponse<Void>> {
                        override fun onResult(response: ServiceResponse<Void>) {
                            if (response.isSuccessful) {
                                _bookingCanceled.call()
                            } else {
                                _error.value = getErrorText(response)
                            }
                            cancelServiceBookingInProgress.value = false
                        }
                    })
        }
    }

    fun completeService(id: Int) {
        // Same one-at-a-time rule: a second completeService call while one is pending is ignored.
        if (!completeServiceInProgress.value) {
            completeServiceInProgress.value = true
            PortalApiClient.getInstance().finishServiceJob(id,
                    object : ServiceCallback<ServiceResponse<Void>> {
                        override fun onResult(response: ServiceResponse<Void>) {
                            if (response.isSuccessful) {
                                _serviceCompleted.call()
                            } else {
                                _error.value = getErrorText(response)
                            }
                            completeServiceInProgress.value = false
                        }
                    })
        }
    }
}

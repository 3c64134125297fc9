/*
 * Loads the quote for one service job at one workshop and books that job for a date. Two JobStatus
 * flags let each request run only once at a time, and both feed hasJobInProgress. The booking
 * reads the job from the loaded quote, so loadQuoteDetails must succeed before bookServiceJob does
 * anything.
 */
package com.veldevan.viper.features.upcoming_services

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.QuoteDetails
import com.veldevan.viper.app.AbsViewModel

import org.joda.time.DateTime

class BookServiceViewModel : AbsViewModel() {

    private val _quoteDetails: MutableLiveData<QuoteDetails> by lazy { MutableLiveData<QuoteDetails>() }
    private val _booked: SingleLiveEvent<Void> = SingleLiveEvent()

    fun getQuoteDetails(): LiveData<QuoteDetails> = _quoteDetails
    fun getBooked(): LiveData<Void> = _booked

    private val quoteDetailsInProgress = JobStatus()
    private val bookInProgress = JobStatus()

    override fun hasJobInProgress(): Boolean = quoteDetailsInProgress.value || bookInProgress.value

    fun loadQuoteDetails(serviceJobId: Int, workshopId: Int) {
        // A second call while a fetch is running is dropped, even if it has other ids.
        if (!quoteDetailsInProgress.value) {
            quoteDetailsInProgress.value = true
            PortalApiClient.getInstance().getQuote(serviceJobId, workshopId,
                    object : ServiceCallback<ServiceResponse<QuoteDetails>> {
                        override fun onResult(response: ServiceResponse<QuoteDetails>) {
                            if (response.isSuccessful) {
                                val result = response.result
                                // A successful response with no result leaves the previous quote
                                // in place.
                                if (result != null) {
                                    _quoteDetails.value = result
                                }
                            } else {
                                _error.value = getErrorText(response)
                            }
                            // Cleared after either outcome, so a failed fetch can be retried.
                            quoteDetailsInProgress.value = false
                        }
                    })
        }
    }

    fun bookServiceJob(date: DateTime) {
        val job = getQuoteDetails().value?.serviceJob
        // Without a loaded quote the call does nothing and reports no error.
        if (job != null) {
            if (!bookInProgress.value) {
                bookInProgress.value = true
                // Joda's Z pattern writes the offset without a colon, so local midnight at UTC+2
                // is sent ending in T00:00:00+0200; job.notes is passed on unchanged.
                PortalApiClient.getInstance().bookServiceJob(job.id, job.workshop.id,
                        date.toString("yyyy-MM-dd'T'HH:mm:ssZ"), job.notes,
                        object : ServiceCallback<ServiceResponse<Void>> {
                            override fun onResult(response: ServiceResponse<Void>) {
                                if (response.isSuccessful) {
                                    _booked.call()
                                } else {
                                    _error.value = getErrorText(response)
                                }
                                bookInProgress.value = false
                            }
                        })
            }
        }
    }
}

/*
 * Base view model that exposes error and warning messages as single-delivery events and a busy
 * flag derived from subclass state. Each assignment to a JobStatus value republishes
 * hasJobInProgress() to jobInProgress.
 */
package com.veldevan.viper.app

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse

abstract class AbsViewModel : ViewModel() {

    val _error = SingleLiveEvent<String?>()
    val error: LiveData<String?> = _error

    protected val _warning = SingleLiveEvent<String?>()
    val warning: LiveData<String?> = _warning

    /**
     * The server's message is used when present. Otherwise the text is resolved from the error
     * code.
     */
    fun getErrorText(response: ServiceResponse<*>): String = response.errorMessage
            ?: ServiceError.getErrorText(MyApp.getContext(), response.errorCode)

    private val _jobInProgress = MutableLiveData<Boolean>()
    val jobInProgress: LiveData<Boolean> = _jobInProgress

    /**
     * Subclasses combine all their JobStatus values here. One true value is enough to report that
     * work is in progress.
     */
    protected abstract fun hasJobInProgress() : Boolean

    inner class JobStatus {
        var value: Boolean = false
            set(value) {
                field = value
                // This uses LiveData.setValue, so assignments must happen on the main thread.
                _jobInProgress.value = hasJobInProgress()
            }
    }
}

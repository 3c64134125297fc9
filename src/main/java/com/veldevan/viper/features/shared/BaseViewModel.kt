package com.veldevan.viper.features.shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.veldevan.common.CoroutineDispatcherProvider
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.viper.utils.showServerError

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Same contract as BaseAndroidViewModel, but with no Application reference, and every event is
 * fired with postCall instead of call.
 */
abstract class BaseViewModel : ViewModel() {

    val dispatcherProvider = CoroutineDispatcherProvider()

    protected val _showEmptyScreen = SingleLiveEvent<Void>()
    val showEmptyScreen: LiveData<Void> = _showEmptyScreen

    protected val _hideEmptyScreen = SingleLiveEvent<Void>()
    val hideEmptyScreen: LiveData<Void> = _hideEmptyScreen

    val _showLoader = SingleLiveEvent<Void>()
    val showLoader: LiveData<Void> = _showLoader

    val _hideLoader = SingleLiveEvent<Void>()
    val hideLoader: LiveData<Void> = _hideLoader

    // Supervisor job so the failure in a child coroutine doesn't propagate to this parent and all other children
    private val coroutineSupervisor: CompletableJob = SupervisorJob()

    // Default CoroutineScope to be used for cancellable coroutines
    val viewModelScope = CoroutineScope(dispatcherProvider.main + coroutineSupervisor)

    /**
     * Open, unlike the other callbacks here, so subclasses can replace the loader-hide and
     * server-error handling.
     */
    open fun onError(response: ServiceResponse<*>) {
        _hideLoader.postCall()

        response.showServerError(true)
    }

    fun onErrorDoNothing() {
        _hideLoader.postCall()
        _hideEmptyScreen.postCall()
    }

    fun onNothingReceived() {
        _hideLoader.postCall()
        _showEmptyScreen.postCall()
    }

    /**
     * Clears both the empty screen and the loader once data has arrived.
     */
    fun onResultReceived() {
        _hideEmptyScreen.postCall()
        _hideLoader.postCall()
    }

    override fun onCleared() {
        super.onCleared()

        // Cancel processes we're waiting for when view model is cleared
        coroutineSupervisor.cancel()
    }
}

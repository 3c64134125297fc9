package com.veldevan.viper.features.shared

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.veldevan.common.CoroutineDispatcherProvider
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.viper.utils.showServerError

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

abstract class BaseAndroidViewModel(app: Application) : AndroidViewModel(app) {

    val dispatcherProvider = CoroutineDispatcherProvider()

    protected val _showEmptyScreen = SingleLiveEvent<Void>()
    val showEmptyScreen: LiveData<Void> = _showEmptyScreen

    protected val _hideEmptyScreen = SingleLiveEvent<Void>()
    val hideEmptyScreen: LiveData<Void> = _hideEmptyScreen

    /**
     * Unlike the empty-screen events, the loader events are public, so code outside subclasses can
     * fire them directly.
     */
    val _showLoader = SingleLiveEvent<Void>()
    val showLoader: LiveData<Void> = _showLoader

    val _hideLoader = SingleLiveEvent<Void>()
    val hideLoader: LiveData<Void> = _hideLoader

    // Supervisor job so the failure in a child coroutine doesn't propagate to this parent and all other children
    private val coroutineSupervisor: CompletableJob = SupervisorJob()

    // Default CoroutineScope to be used for cancellable coroutines
    val viewModelScope = CoroutineScope(dispatcherProvider.main + coroutineSupervisor)

    /**
     * Hides only the loader; the empty-screen state is left as it was while the server error is
     * shown.
     */
    fun onError(response: ServiceResponse<*>) {
        _hideLoader.call()

        response.showServerError(true)
    }

    /**
     * Failure path that reports nothing: both the loader and the empty screen are hidden.
     */
    fun onErrorDoNothing() {
        _hideLoader.call()
        _hideEmptyScreen.call()
    }

    /**
     * Success with no data, so the loader gives way to the empty screen.
     */
    fun onNothingReceived() {
        _hideLoader.call()
        _showEmptyScreen.call()
    }

    fun onResultReceived() {
        _hideEmptyScreen.call()
        _hideLoader.call()
    }

    override fun onCleared() {
        super.onCleared()

        // Cancel processes we waiting for when view model is cleared
        coroutineSupervisor.cancel()
    }
}

/*
 * Fetches the DTC history through PortalApiClient and publishes it in dtcContent. getContent
 * signals the loader and runs the request on a background dispatcher. The callback then posts
 * either the non-empty list or null.
 */
package com.veldevan.viper.features.dtc

import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.Dtc
import com.veldevan.portalapiclient.models.DtcResponse
import com.veldevan.viper.features.shared.BaseViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DtcViewModel : BaseViewModel() {
	val dtcContent = MutableLiveData<List<Dtc>>()

	fun getContent() {
		viewModelScope.launch {
			_showLoader.call()

			withContext(dispatcherProvider.backgroundHeavy) {
				getDtcCodes()
			}
		}
	}

	/**
	 * Returns null while nothing has been posted or after a null post.
	 */
	fun getDtcCode(position: Int): Dtc? = dtcContent.value?.get(position)

	@WorkerThread
	internal fun getDtcCodes() {
		PortalApiClient.getInstance().getDtcHistoryData(object: ServiceCallback<ServiceResponse<DtcResponse>> {
			override fun onResult(response: ServiceResponse<DtcResponse>) {
				// The loader is hidden first, so it is hidden for success and failure alike.
				_hideLoader.postCall()
				if (response.isSuccessful) {
					if (response.result != null && !response.result!!.value.isNullOrEmpty()) {
						// postValue is used because this callback path is marked as a worker
						// thread.
						dtcContent.postValue(response.result!!.value)
					} else {
						// Null rather than an empty list, so getDtcCode also returns null
						// afterwards.
						dtcContent.postValue(null)
						onNothingReceived()
					}
				} else {
					// On failure dtcContent is left as it was, so any earlier list stays displayed
					// and tappable.
					onNothingReceived()
					onError(response)
				}
			}
		})
	}
}

/*
 * Registers a user by one-time password. register starts a coroutine that takes the registration
 * URL from ConfigHelper and sends the form through PortalApi. It then reports either the username
 * paired with the returned request id through registrationSuccess, or an error text through the
 * inherited _error. registrationInProgress stays true for the whole attempt, and hasJobInProgress
 * reports it.
 */
package com.veldevan.viper.features.authentication.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.viper.app.AbsViewModel
import com.veldevan.viper.utils.ConfigHelper

import kotlinx.coroutines.launch

/**
 * ViewModel for the OTP-based registration flow.
 */
class RegisterOtpViewModel : AbsViewModel() {

    private val _registrationSuccess = SingleLiveEvent<Pair<String, String>>()
    val registrationSuccess: LiveData<Pair<String, String>>
        get() = _registrationSuccess

    private val registrationInProgress = JobStatus()

    fun register(
        username: String,
        email: String,
        phone: String,
        gender: String?,
        birthYear: Int?,
        zip: String?,
        termsAcceptedDate: String
    ) {
        viewModelScope.launch {
            registrationInProgress.value = true
            // When no URL is configured, the flag is cleared and the coroutine ends without
            // posting success or an error, so observers see no outcome.
            val url = ConfigHelper.getOtpRegistrationUrl() ?: run {
                registrationInProgress.value = false
                return@launch
            }

            val response = PortalApi.registerWithOtp(
                url, username, email, phone, gender ?: "", birthYear, zip ?: "", termsAcceptedDate
            )

            if (response.isSuccessful) {
                // A successful response whose requestId is null posts nothing, but the flag is
                // still cleared below.
                response.result?.requestId?.let { requestId ->
                    _registrationSuccess.postValue(Pair(username, requestId))
                }
            } else {
                _error.value = getErrorText(response)
            }
            registrationInProgress.value = false
        }
    }

    override fun hasJobInProgress(): Boolean = registrationInProgress.value
}

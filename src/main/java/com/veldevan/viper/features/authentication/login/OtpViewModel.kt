/*
 * Logs in with a one-time code in two steps. First the code, together with the stored username and
 * requestId, is exchanged for a password. Then that password is used for a standard login. On
 * success the app is configured with the returned person, and the success event is posted from the
 * configureApp callback. onOtpRequested must run before auth, because both fields are lateinit.
 */
package com.veldevan.viper.features.authentication.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.portalapiclient.models.otp.OtpAuthResult
import com.veldevan.viper.app.AbsViewModel
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.utils.ConfigHelper
import kotlinx.coroutines.launch

class OtpViewModel : AbsViewModel() {


    /**
     * A SingleLiveEvent, so a success is delivered as a one-off event rather than replayed like
     * state.
     */
    private val _authSuccess = SingleLiveEvent<Void>()
    val authSuccess: LiveData<Void> = _authSuccess

    private val authInProgress = JobStatus()

    override fun hasJobInProgress(): Boolean = authInProgress.value
    /**
     * Reading this in auth before onOtpRequested has set it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var username: String
    lateinit var requestId: String

    fun auth(code: String) {
        viewModelScope.launch {

            authInProgress.value = true

            val authUrl = ConfigHelper.getOtpAuthUrl()
            // With no configured URL, the job ends without posting an error.
            if (authUrl == null) {
                authInProgress.value = false
                return@launch
            }

            val response = PortalApi.authWithOtp(authUrl, username, requestId, code)

            if (response.isSuccessful) {
                (response.result as OtpAuthResult?)?.let {

                    val password = it.password
                    if (password.isNullOrEmpty()) {

                    } else {
                        val authResponse = PortalApi.standardAuth(username, password)
                        if (authResponse.isSuccessful) {
                            // Success is signalled only from configureApp's completion callback.
                            MyApp.instance.configureApp(authResponse.result as InsuredPerson?) {
                                _authSuccess.postCall()
                            }
                        } else {
                            _error.value = getErrorText(authResponse)
                        }
                    }
                } ?: run {
                    // A successful response with a null result clears the progress flag and ends
                    // without an error.
                    authInProgress.value = false
                    return@launch
                }
            } else {
                _error.value = getErrorText(response)

                authInProgress.value = false
                return@launch
            }

            // Reached after both password branches, so the progress flag is cleared once they
            // return.
            authInProgress.value = false
        }
    }

    fun onOtpRequested(username: String, requestId: String) {
        this.username = username
        this.requestId = requestId
    }

}

/*
 * Runs password-reset requests through the portal API client and reports each outcome as an event
 * for the screen to observe. attemptPasswordReset checks the username, shows the loader, and in
 * the callback hides it and emits success or a failure message; setNewPassword does the same for a
 * reset code and a new password. The mutable events are exposed only as read-only LiveData, and
 * the loader events stay protected so subclasses of this open class can drive them.
 */
package com.veldevan.viper.features.authentication.forgot_password

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import timber.log.Timber

open class ForgotPasswordViewModel : ViewModel() {
    companion object {
        /**
         * Matched exactly against the service's error message so a localized text can replace it.
         */
        private const val USER_NOT_FOUND_ERROR = "User not found!"
    }

    //loaders
    protected val _showLoader = SingleLiveEvent<Void>()
    val showLoader: LiveData<Void>
        get() = _showLoader
    protected val _hideLoader = SingleLiveEvent<Void>()
    val hideLoader: LiveData<Void>
        get() = _hideLoader

    //reset results
    private val _resetSuccess = SingleLiveEvent<Void>()
    val resetSuccess: LiveData<Void>
        get() = _resetSuccess
    private val _resetFailed = SingleLiveEvent<String>()
    val resetFailed: LiveData<String>
        get() = _resetFailed

    //new password results
    private val _newPasswordSuccess = SingleLiveEvent<Void>()
    val newPasswordSuccess: LiveData<Void>
        get() = _newPasswordSuccess
    private val _newPasswordFailed = SingleLiveEvent<String>()
    val newPasswordFailed: LiveData<String>
        get() = _newPasswordFailed

    /**
     * Prefers the server's message and falls back to the text for the error code only when no
     * message came back; only setNewPassword uses it.
     */
    protected fun getErrorText(response: ServiceResponse<*>): String {
        var errorText = response.errorMessage
        if (errorText == null) {
            errorText = ServiceError.getErrorText(MyApp.context, response.errorCode)
        }
        return errorText
    }

    fun attemptPasswordReset(username: String) {
        // An empty name fails at once, with no loader and no service call; a name made only of
        // spaces is not empty and is still sent.
        if (TextUtils.isEmpty(username)) {
            _resetFailed.postValue(MyApp.context.getString(R.string.username_empty_error))
        } else {
            _showLoader.call()
            //call reset password service
            PortalApiClient.getInstance().resetPassword(
                username,
                object : ServiceCallback<ServiceResponse<Void>> {
                    override fun onResult(response: ServiceResponse<Void>) {
                        Timber.d("resetPassword finished")
                        // The loader is hidden before either outcome is reported, so it does not
                        // stay on after a result.
                        _hideLoader.call()
                        if (response.isSuccessful)
                        //success
                            _resetSuccess.call()
                        else {
                            //failure
                            var errorText: String
                            // Example: the message "User not found!" becomes the localized
                            // user_not_found_error text, a null message becomes "failed", and any
                            // other message is passed through as is.
                            errorText = if (response.errorMessage
                                    .equals(USER_NOT_FOUND_ERROR)
                            ) {
                                MyApp.context.getString(R.string.user_not_found_error)
                            } else {
                                response.errorMessage
                                    ?: //TODO if response.errorCode is known, log a unique message.
                                    "failed"
                            }
                            // postValue lets the failure be set from whatever thread the callback
                            // runs on.
                            _resetFailed.postValue(errorText)
                        }
                    }
                })
        }
    }

    fun setNewPassword(
        code: String,
        password: String
    ) {
        // Unlike attemptPasswordReset, nothing is checked here; code and password go to the
        // service as given.
        _showLoader.call()

        PortalApiClient.getInstance().resetPasswordWithCode(
            code,
            password,
            object : ServiceCallback<ServiceResponse<Void?>> {
                override fun onResult(response: ServiceResponse<Void?>) {
                    _hideLoader.call()
                    if (response.isSuccessful) {
                        _newPasswordSuccess.call()
                    } else {
                        // The failure text comes from getErrorText, so a null message here is
                        // turned into the text for the error code rather than a fixed string.
                        _newPasswordFailed.postValue(getErrorText(response))
                    }
                }
            })
    }
}

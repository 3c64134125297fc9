/*
 * Checks the login form, runs the standard authentication call and reports the outcome as events
 * the login screen observes. attemptLogin shows the loader and calls onAuthorization, whose
 * callback goes to one of two handlers chosen by eMagerBuild. Each handler starts the
 * account-group lookup, then waits for configureApp to finish before hiding the loader and
 * signalling success; failures hide the loader and post a message.
 */
package com.veldevan.viper.features.authentication.login

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.eMagerBuild
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import timber.log.Timber

class LoginViewModel(val app: Application) : BaseAndroidViewModel(app) {

    /**
     * Success carries no payload; observers react to the event itself.
     */
    private val _loginSuccess = SingleLiveEvent<Void>()
    val loginSuccess: LiveData<Void>
        get() = _loginSuccess

    private val _loginFailureMessage = SingleLiveEvent<String>()
    val loginFailureMessage: LiveData<String>
        get() = _loginFailureMessage

    fun attemptLogin(username: String, password: String) {
        // If either field is empty no request is made and the loader is not shown, so only the
        // error message is posted.
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            _showLoader.call()
            onAuthorization(username, password)
        } else {
            _loginFailureMessage.postValue(MyApp.context.getString(R.string.username_empty_error))
        }
    }

    private fun onAuthorization(username: String, password: String) {
        PortalApiClient.getInstance().standardAuth(username, password, ServiceCallback{serviceResponse ->
            if (app.baseContext.eMagerBuild()) {
                onEmagerBuildAuthorization(serviceResponse)
            } else {
                onStandardAuthorization(serviceResponse)
            }
        })
    }

    private fun onEmagerBuildAuthorization(serviceResponse: ServiceResponse<InsuredPerson?>) {
        when {
            (serviceResponse.errorCode == ServiceError.NO_VEHICLES) -> {
                getUserAccountGroup()
                MyApp.instance.configureApp {
                    _hideLoader.postCall()
                    _loginSuccess.postCall()
                }
            }
            serviceResponse.isSuccessful -> {
                // The FCM token is sent only when one is stored; the empty callback ignores the
                // result, so login does not wait for it.
                MyApp.sharedPreferencesManager.getFcmToken()?.let {
                    PortalApiClient.getInstance().pushNotificationConfig(
                        it,
                        ServiceCallback{})
                }
                getUserAccountGroup()
                MyApp.instance.configureApp {
                    _hideLoader.postCall()
                    _loginSuccess.postCall()
                }
            }
            else -> {
                // Show error message
                showAuthorizationErrorMessage(serviceResponse)
            }
        }
    }

    private fun onStandardAuthorization(serviceResponse: ServiceResponse<InsuredPerson?>) {
        Timber.d("standardAuth finished")
        if (serviceResponse.isSuccessful) {
            getUserAccountGroup()
            // Unlike the eMagerBuild path, this one passes the authenticated result to
            // configureApp.
            MyApp.instance.configureApp(serviceResponse.result) {
                _hideLoader.postCall()
                _loginSuccess.postCall()
            }
        } else {
            // Show error message
            showAuthorizationErrorMessage(serviceResponse)
        }
    }

    private fun getUserAccountGroup() {
        // The lookup runs only with image recognition enabled and is not awaited, so success can
        // be posted before the group id is stored. Only the first access group's id is kept; a
        // failed call, a null result or an empty group list stores nothing.
        if (!ConfigHelper.isImageRecognitionEnabled()) return

        GlobalScope.launch {
            PortalApiClient.getInstance().getUserAccount(ServiceCallback{response ->
                if (response.isSuccessful){
                    response.result?.let{account->
                        if (account.accessGroups.isNotEmpty()) {
                            account.accessGroups.first().id.let { ag ->
                                PortalApiClient.getInstance().storeUserAccountGroupId(ag)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun showAuthorizationErrorMessage(taskResponse: ServiceResponse<InsuredPerson?>) {
        val errorMessage: String =
            if (taskResponse.errorMessage != null) taskResponse.errorMessage!!
            else MyApp.context.getString(R.string.generic_error)

        _hideLoader.call()
        _loginFailureMessage.postValue(errorMessage)
    }
}

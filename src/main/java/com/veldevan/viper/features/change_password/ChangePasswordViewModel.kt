/*
 * Checks three password inputs locally and, if they pass, asks PortalApiClient to change the
 * password. Results go out through four one-shot events: showLoader fires first on each attempt,
 * then changeSuccess or changeFailed, along with hideLoader. Failures from the server are turned
 * into user text in one of two ways. A known English message is swapped for a string resource, and
 * otherwise the generic text for the error code is used.
 */
package com.veldevan.viper.features.change_password

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceError
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp

open class ChangePasswordViewModel(app: Application) : AndroidViewModel(app) {

    private val _showLoader = SingleLiveEvent<Void>()
    val showLoader: LiveData<Void>
        get() = _showLoader

    private val _hideLoader = SingleLiveEvent<Void>()
    val hideLoader: LiveData<Void>
        get() = _hideLoader

    private val _changeSuccess = SingleLiveEvent<Void>()
    val changeSuccess: LiveData<Void>
        get() = _changeSuccess

    private val _changeFailed = SingleLiveEvent<String>()
    val changeFailed: LiveData<String>
        get() = _changeFailed

    /**
     * Validation runs after showLoader, so even a local error makes the loader flash before
     * hideLoader.
     */
    fun validateAndChangePassword(currentPassword: String, newPassword: String, newAgainPassword: String) {
        _showLoader.call()
        val errorString = validatePasswords(currentPassword, newPassword, newAgainPassword)

        if (errorString == null) {
            // Begin change password process
            PortalApiClient.getInstance().changePassword(currentPassword, newPassword, newAgainPassword, object : ServiceCallback<ServiceResponse<Void>> {
                override fun onResult(response: ServiceResponse<Void>) {
                    if (response.isSuccessful) {
                        _changeSuccess.call()
                    } else if (response.errorCode == ServiceError.UNKNOWN_SERVICE_ERROR &&
                        response.errorMessage != null && response.errorMessage!!.isNotEmpty()){
                        _changeFailed.value = getLocalizedStringForError(response.errorMessage!!)
                    } else {
                        _changeFailed.value = ServiceError.getErrorText(getApplication(), response.errorCode)
                    }
                    _hideLoader.call()
                }
            })
        } else {
            // postValue delivers on the main thread later, so this message may arrive after the
            // hideLoader event fired on the next line.
            _changeFailed.postValue(errorString)
            _hideLoader.call()
        }
    }

    /**
     * Returns null when the inputs pass, otherwise the first failing rule in order: new entries
     * differ, new is empty, current equals new, current is empty. Example: "abc", "abc", "abc"
     * yields password_difference_error. Open and protected, so a subclass can replace these rules.
     */
    protected open fun validatePasswords(currentPassword: String, newPassword: String, newAgainPassword: String): String? {
        var error: String? = null
        error = if(newAgainPassword == newPassword){
            if(newPassword.isEmpty()){
                getApplication<MyApp>().getString(R.string.blank_password_error)
            }else if(currentPassword == newAgainPassword){
                getApplication<MyApp>().getString(R.string.password_difference_error)
            }else if(currentPassword.isEmpty()){
                getApplication<MyApp>().getString(R.string.incorrect_password_error)
            }else{
                null
            }
        }else{
            getApplication<MyApp>().getString(R.string.new_passwords_match_error)
        }
        return error
    }

    /**
     * Compares the whole server message, ignoring case, against the known texts below. For
     * example, "password is too weak" maps to R.string.password_weak_error, and any other message
     * is returned unchanged.
     */
    private fun getLocalizedStringForError(errorString: String): String {
        var localizedString = errorString

        if (errorString.equals(PASSWORD_WEAK_ERROR, ignoreCase = true)) {
            localizedString = getApplication<MyApp>().getString(R.string.password_weak_error)
        } else if (errorString.equals(PASSWORD_EQUALS_TO_USERNAME_ERROR, ignoreCase = true)) {
            localizedString = getApplication<MyApp>().getString(R.string.password_equals_to_username_error)
        } else if (errorString.equals(PASSWORD_CHAR_ERROR, ignoreCase = true)) {
            localizedString = getApplication<MyApp>().getString(R.string.password_char_error)
        } else if (errorString.equals(PASSWORD_ALREADY_USED_ERROR, ignoreCase = true)) {
            localizedString = getApplication<MyApp>().getString(R.string.password_already_used_error)
        } else if (errorString.equals(PASSWORD_ONE_SMALL_LETTER_ERROR, ignoreCase = true)) {
            localizedString = getApplication<MyApp>().getString(R.string.password_one_small_letter_error)
        } else if (errorString.equals(PASSWORD_ONE_DIGIT_ERROR, ignoreCase = true)) {
            localizedString = getApplication<MyApp>().getString(R.string.password_one_digit_error)
        } else if (errorString.equals(PASSWORD_LENGTH_ERROR, ignoreCase = true)) {
            localizedString = getApplication<MyApp>().getString(R.string.password_length_error)
        }

        return localizedString
    }

    /**
     * The server messages must match these texts exactly, apart from case, to be localized.
     */
    companion object {
        private const val PASSWORD_WEAK_ERROR                   = "Password is too weak"
        private const val PASSWORD_EQUALS_TO_USERNAME_ERROR     = "Password equals to username"
        private const val PASSWORD_CHAR_ERROR                   = "English characters, Numbers, and Symbols only"
        private const val PASSWORD_ALREADY_USED_ERROR           = "Password was already used previously"
        private const val PASSWORD_ONE_SMALL_LETTER_ERROR       = "Password should contain at least 1 small letter."
        private const val PASSWORD_ONE_DIGIT_ERROR              = "Password should contain at least 1 digit or special symbol"
        private const val PASSWORD_LENGTH_ERROR                 = "The New password must be at least 8 characters long."
    }
}

/*
 * Validates a registration form and creates an account through PortalApiClient callbacks, using
 * either a share code or a policy number. attemptRegistrationUsingShareCode runs
 * validateRegistrationFields and then picks a path. Each path shows the loader and, on a usable
 * result, hands a pvu value to onRegistrationSuccessful. That method signs in with the same
 * credentials, tries to save the username as the user's e-mail, and configures the app before
 * posting registrationSuccess. Each failure after the loader is shown hides it and posts a message
 * on registrationFailed.
 */
package com.veldevan.viper.features.authentication.register

import android.util.Patterns

import androidx.lifecycle.LiveData

import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.UserContactInformation
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.shared.BaseViewModel
import com.veldevan.viper.utils.isValid

import timber.log.Timber

class RegisterViewModel : BaseViewModel() {

    private val _registrationSuccess: SingleLiveEvent<Void> = SingleLiveEvent()
    val registrationSuccess: LiveData<Void>
        get() = _registrationSuccess

    private val _registrationFailed: SingleLiveEvent<String> = SingleLiveEvent()
    val registrationFailed: LiveData<String>
        get() = _registrationFailed

    /**
     * policyNumber is ignored whenever shareCode passes isValid, even if both are filled in. When
     * validation fails, only messages are posted and no request is made.
     */
    fun attemptRegistrationUsingShareCode(username: String, policyNumber: String, password: String, confirmPassword: String, shareCode: String) {
        if (validateRegistrationFields(username, policyNumber, password, confirmPassword, shareCode)) {
            if (shareCode.isValid()) {
                registerUsingShareCode(username, password, shareCode)
            } else {
                registerUsingPolicyNumber(username, password, policyNumber)
            }
        }
    }

    /**
     * pvu comes from the registration response and is only passed on to the contact update. A
     * missing userId is just logged, and registration still ends in success once configureApp
     * calls back.
     */
    private fun onRegistrationSuccessful(username: String, password: String, pvu: Int) {
        PortalApiClient.getInstance().standardAuth(username, password) { response ->
            if (response.isSuccessful) {
                val fetchedUserId = response.result?.userId
                val firstName = response.result?.firstName ?: ""
                val lastName = response.result?.lastName ?: ""
                if (fetchedUserId != null) {
                    // Store the username as the e-mail address of the newly created user
                    val userInformation = UserContactInformation(firstName + lastName, "", username)
                    // Success does not depend on this update, whose outcome is only logged.
                    updateUserInformation(pvu, fetchedUserId, userInformation)
                } else {
                    Timber.e("UserId from /self is null. Failed to register email address to newly created user")
                }
                // The loader is hidden and success is posted only inside configureApp's completion
                // callback.
                MyApp.instance.configureApp(response.result) {
                    _hideLoader.postCall()
                    _registrationSuccess.postCall()
                }
            } else {
                Timber.e("Failed to retrieve userId. Failed to register email address to newly created user")
                _hideLoader.postCall()
                _registrationFailed.postValue(MyApp.context.getString(R.string.account_registration_failed))
            }
        }
    }
    internal fun updateUserInformation(pvu: Int, userId: Int, userContactInformation: UserContactInformation) {
        PortalApiClient.getInstance().updateUserContactInformation(userId, pvu, userContactInformation) { response ->
            Timber.i("Updated user email after registration: ${response.isSuccessful}")
        }
    }
    fun registerUsingPolicyNumber(username: String, password: String, policyNumber: String) {
        _showLoader.postCall()
        PortalApiClient.getInstance().registerAccountUsingPolicyNumber(policyNumber, username, password, "") { response ->
            val failureMessage = MyApp.context.getString(R.string.account_registration_failed)
            if (response.isSuccessful) {
                // Here the result itself is the pvu. A successful response with a null result is
                // treated as a failure with the generic message.
                response.result?.let {
                    onRegistrationSuccessful(username, password, it)
                } ?: run {
                    _hideLoader.postCall()
                    _registrationFailed.postValue(failureMessage)
                }
            } else {
                _hideLoader.postCall()
                // The server's errorMessage is preferred, with the generic text as the fallback.
                _registrationFailed.postValue(response.errorMessage ?: failureMessage)
            }
        }
    }

    private fun registerUsingShareCode(username: String, password: String, shareCode: String) {
        _showLoader.postCall()
        PortalApiClient.getInstance().registerAccountUsingShareCode(shareCode, username, password) { response ->
            val failureMessage = MyApp.context.getString(R.string.account_registration_failed)
            if (response.isSuccessful) {
                // Share-code registration returns a list, and only its first element is used as
                // the pvu. An empty or null list fails with the generic message.
                response.result?.firstOrNull()?.let {
                    onRegistrationSuccessful(username, password, it)
                } ?: run {
                    _hideLoader.postCall()
                    _registrationFailed.postValue(failureMessage)
                }
            } else {
                _hideLoader.postCall()
                _registrationFailed.postValue(response.errorMessage ?: failureMessage)
            }
        }
    }

    /**
     * Returns true only when every check passes. shareCode or policyNumber must pass isValid, as
     * must username, password and confirmPassword.
     */
    private fun validateRegistrationFields(username: String, policyNumber: String, password: String, confirmPassword: String, shareCode: String): Boolean {
        /* Validate fields, showing error message if necessary */
        if ((shareCode.isValid() || policyNumber.isValid()) && username.isValid() && password.isValid() && confirmPassword.isValid()) {
            val isPasswordMatching = (password == confirmPassword)
            // Example: "0451" is accepted, while "04a1" fails the digits-only pattern.
            val isValidShareCode = shareCode.isValid() && shareCode.matches(Regex("\\d+"))
            // The e-mail format is enforced only when the registration_force_email_as_username
            // resource is true; otherwise isValidEmail is true.
            val isValidEmail = !(MyApp.context.resources.getBoolean(R.bool.registration_force_email_as_username) &&
                    !Patterns.EMAIL_ADDRESS.matcher(username).matches())

            // Several checks can fail together, and each posts its own message in this order:
            // e-mail, password mismatch, share code. Because postValue is used, an observer may
            // see only the last of them.
            if (!isValidEmail) {
                val emailUsernameType = MyApp.context.getString(R.string.register_username_invalid)
                _registrationFailed.postValue(emailUsernameType)
            }
            if (!isPasswordMatching) {
                val confirmPasswordMessage = MyApp.context.getString(R.string.register_password_fields_invalid)
                _registrationFailed.postValue(confirmPasswordMessage)
            }
            if (shareCode.isValid() && !isValidShareCode) {
                val invalidShareCodeMessage = MyApp.context.getString(R.string.register_share_code_invalid)
                _registrationFailed.postValue(invalidShareCodeMessage)
            }

            // A blank shareCode skips the share-code check, so the policy-number route is judged
            // only on the e-mail and password rules.
            return isPasswordMatching && isValidEmail && (!shareCode.isValid() || isValidShareCode)
        } else {
            // Reached when neither identifier passes isValid, or when username, password or
            // confirmPassword fails it.
            val nonNullFieldMessage = MyApp.context.getString(R.string.register_all_fields_are_required)
            _registrationFailed.postValue(nonNullFieldMessage)
            return false
        }
    }

 }

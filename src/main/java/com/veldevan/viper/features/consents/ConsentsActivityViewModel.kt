package com.veldevan.viper.features.consents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.viper.features.shared.BaseViewModel
import com.veldevan.viper.utils.asLiveData
import kotlinx.coroutines.launch

/**
 * ViewModel for [ConsentsActivity].
 * Closes the consents screen when the user has already consented.
 */
class ConsentsActivityViewModel : BaseViewModel() {

    private val _action = MutableLiveData<Action>()
    val action: LiveData<Action> = _action.asLiveData()

    init {
        // Runs once per ViewModel instance, so a configuration change does not repeat the request.
        getAlreadyCompletedConsents()
    }

    /**
     * Get consents already consented by user.
     * If any exist, the consents screen is closed.
     */
    private fun getAlreadyCompletedConsents() {
        viewModelScope.launch {
            val response = PortalApi.getConsentedConsents()
            if (response.isSuccessful()) {
                val consents = response.result
                // A null or empty result leaves the screen open for the user to consent.
                if (consents.isNullOrEmpty()) {
                    // nothing consented yet, keep the screen open.
                } else {
                    // One or more earlier consents are enough to skip this screen.
                    _action.value = Action.CloseConsentsFragment
                }
            } else {
                //If anything goes wrong then still close this
                _action.value = Action.CloseConsentsFragment
            }
        }
    }

    sealed class Action {
        object CloseConsentsFragment : Action()
    }
}

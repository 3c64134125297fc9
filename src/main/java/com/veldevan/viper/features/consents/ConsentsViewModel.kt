/*
 * Backs a consent screen: on creation it loads the tenant's consents and the user's already
 * granted ones, then posts the mapped list whose Consent items are later read and toggled in
 * place. User actions change those items and the sendAllConsents flag, and emit Action events to
 * keep an agree-all control in step and to drive the view. On continue, required consents are
 * checked, then revocable unchecked consents are revoked before checked ones are sent. After every
 * send succeeds, userAllowedConsents is refreshed from the server and the screen is finished.
 */
package com.veldevan.viper.features.consents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.ConsentsResponse
import com.veldevan.portalapiclient.models.leaseplan.ConsentSetBody
import com.veldevan.viper.features.shared.BaseViewModel
import com.veldevan.viper.utils.asLiveData
import kotlinx.coroutines.launch
import timber.log.Timber

class ConsentsViewModel : BaseViewModel() {

    /**
     * Holds mixed items; only the Consent entries are used here. Toggles change these objects in
     * place without posting a new list, so the view is told to redraw through Action events.
     */
    private val _uiModel: MutableLiveData<ArrayList<Any>> = MutableLiveData()
    val uiModel: LiveData<ArrayList<Any>> = _uiModel.asLiveData()

    private val _action: MutableLiveData<Action> = MutableLiveData()
    val action: LiveData<Action> = _action.asLiveData()

    /**
     * Agree-all state: while true, sending includes every non-deleted consent, checked or not.
     */
    private var sendAllConsents = false
    /**
     * The server's list of granted consents. When it is empty, onConsentsChanges skips revoking
     * and only sends.
     */
    private var userAllowedConsents = ArrayList<ConsentsResponse>()

    var viewMode: ViewMode = ViewMode.INTRO
        private set

    init {
        retrieveTenantConsents()
    }

    /**
     * Compares counts only, e.g. three required and two of them checked gives the popup unless
     * agree-all is set.
     */
    fun onContinueButtonClicked() {
        val requiredConsents = uiModel.value?.filterIsInstance<Consent>()
            ?.filter { it.details.required } ?: emptyList()
        val consentsRequiredAndChecked = _uiModel.value?.filterIsInstance<Consent>()
            ?.filter { it.details.required && it.checked } ?: emptyList()

        // Passes when all required consents are checked, or when agree-all is set. With no
        // required consents, it always passes.
        if ((consentsRequiredAndChecked.size == requiredConsents.size)
            || sendAllConsents
        ) {
            onConsentsChanges()
        } else {
            _action.value = Action.ShowConsentRequirementPopup
        }
    }

    /**
     * Flips the stored item whose id matches instead of assigning enabled. The agree-all logic
     * below runs even if no id matches.
     */
    fun onConsentChecked(consent: Consent, enabled: Boolean) {
        _uiModel.value?.filterIsInstance<Consent>()
            ?.firstOrNull { it.details.id == consent.details.id }
            ?.apply {
                checked = !checked
            }

        if (!enabled) {
            sendAllConsents = false
            _action.value = Action.UncheckAgreeWithAllConsents
        } else {
            _uiModel.value?.filterIsInstance<Consent>()?.let { list ->
                if (list.filter { it.checked }.size == list.size) {
                    sendAllConsents = true
                    _action.value = Action.CheckAgreeWithAllConsents
                } else {
                    sendAllConsents = false
                    _action.value = Action.UncheckAgreeWithAllConsents
                }
            }
        }
    }

    fun onCheckAllConsents(checked: Boolean) {
        sendAllConsents = checked
        val allConsents = _uiModel.value?.filterIsInstance<Consent>()
        if (checked) {
            // Agreeing to all checks every revocable consent and also checks each unchecked
            // non-revocable one, marking it alwaysEnabled.
            allConsents?.filter { it.details.revocable }?.forEach { it.checked = true }

            allConsents?.filter { !it.details.revocable && !it.checked }?.forEach {
                it.checked = true
                it.alwaysEnabled = true
            }
        } else {
            // Clearing agree-all unchecks only revocable consents whose group is "Optional",
            // ignoring case. Every other consent keeps its state.
            allConsents?.filter { it.details.revocable && it.details.groupName.equals("Optional", ignoreCase = true) }?.forEach { it.checked = false }
        }
        _action.value = Action.UpdateContent
    }

    fun onSetViewMode(newViewMode: ViewMode) {
        viewMode = newViewMode
    }

    /**
     * Revoking runs first. If any revocable consent is unchecked while the server reports some
     * consents as consented, the unchecked ones are revoked and then the checked ones are sent.
     * On first setup (nothing consented yet), the checked ones are always sent.
     */
    private fun onConsentsChanges() {
        // May include non-revocable consents; revokeConsents keeps only the revocable ones.
        val revokedConsents = _uiModel.value?.filterIsInstance<Consent>()
            ?.filter { !it.checked && !it.details.isDeleted } ?: emptyList()
        val checkedConsents = if (sendAllConsents) {
            _uiModel.value?.filterIsInstance<Consent>()
                ?.filter { !it.details.isDeleted }
        } else {
            _uiModel.value?.filterIsInstance<Consent>()
                ?.filter { it.checked && !it.details.isDeleted }
        } ?: emptyList()

        if (userAllowedConsents.isEmpty()) {
            sendConsents(checkedConsents)
        } else if (revokedConsents.any { it.details.revocable }) {
            revokeConsents(revokedConsents)
        } else {
            sendConsents(checkedConsents)
        }
    }

    /**
     * Calls setConsent once per consent, one after another, using the selected vehicle's policyId.
     * If there is no vehicle or policyId, no call is made and the count stays 0.
     */
    private fun sendConsents(checkedConsents: List<Consent>) {
        _showLoader.postCall()

        viewModelScope.launch {
            var successfulConsents = 0
            PortalApiClient.getInstance().selectedVehicle?.policyId?.let { policyId ->
                checkedConsents.forEach { consent ->
                    val consentBody = ConsentSetBody(consent.details.name, policyId)
                    val response = PortalApi.setConsent(consentBody)
                    if (response.isSuccessful) {
                        successfulConsents++
                    }
                }
            }
            _hideLoader.postCall()
            // Needs every call to succeed, e.g. two of three gives the failure action. An empty
            // list succeeds at once. The refresh is launched separately, so FinishConsentScreen is
            // emitted without waiting for it.
            if (successfulConsents == checkedConsents.size) {
                updateTenantConsents()
                _action.value = Action.FinishConsentScreen
            } else {
                _action.value = Action.ShowConsentsUpdatedFailed
            }
        }
    }

    private fun revokeConsents(uncheckedConsents: List<Consent>) {
        // An empty list does nothing: no loader and no action.
        if (uncheckedConsents.isNotEmpty()) {
            _showLoader.postCall()
            val revocable = uncheckedConsents.filter { it.details.revocable }

            viewModelScope.launch {
                var successfulRevokes = 0
                PortalApiClient.getInstance().selectedVehicle?.policyId?.let { policyId ->
                    revocable.forEach { consent ->
                        val consentBody = ConsentSetBody(consent.details.name, policyId)
                        val response = PortalApi.revokeConsent(consentBody)
                        if (response.isSuccessful) {
                            successfulRevokes++
                        }
                    }
                }

                _hideLoader.postCall()
                // Without a policyId no revoke runs, so a non-empty revocable list counts as
                // failed. On success the checked list is rebuilt with the same filter as
                // onConsentsChanges, and sendConsents shows its own loader.
                if (successfulRevokes == revocable.size) {
                    val checked = _uiModel.value?.filterIsInstance<Consent>()
                        ?.filter { (sendAllConsents || it.checked) && !it.details.isDeleted } ?: emptyList()
                    sendConsents(checked)
                } else {
                    _action.value = Action.ShowConsentsUpdatedFailed
                }
            }
        }
    }

    private fun retrieveTenantConsents() {
        _showLoader.postCall()

        viewModelScope.launch {
            // Both requests run in sequence. If fetching the granted consents fails, it is treated
            // as nothing granted.
            val allConsentsResponse = PortalApi.getAllConsents()
            val userConsentsResponse = PortalApi.getConsentedConsents()

            if (allConsentsResponse.isSuccessful) {
                val consents = allConsentsResponse.result ?: emptyList()
                val consented = if (userConsentsResponse.isSuccessful) {
                    userConsentsResponse.result ?: emptyList()
                } else { emptyList() }

                userAllowedConsents.clear()
                userAllowedConsents.addAll(consented)

                // Matches counts, not ids, e.g. five offered and five granted ticks agree-all. Two
                // empty lists also tick it.
                if (consents.size == consented.size) {
                    _action.value = Action.CheckAgreeWithAllConsents
                }
                onConsentsReceived(consents, consented)
            } else {
                // If the full list fails to load, the mapper gets empty lists and the error is
                // only logged.
                onConsentsReceived(emptyList(), emptyList())
                Timber.e(allConsentsResponse.errorMessage)
            }
        }
    }

    /**
     * Refreshes only userAllowedConsents and leaves the shown list untouched. If the full-list
     * request fails, the old granted list is kept.
     */
    private fun updateTenantConsents() {
        viewModelScope.launch {
            val allConsentsResponse = PortalApi.getAllConsents()
            val userConsentsResponse = PortalApi.getConsentedConsents()

            if (allConsentsResponse.isSuccessful) {
                val consented = if (userConsentsResponse.isSuccessful) {
                    userConsentsResponse.result ?: emptyList()
                } else {
                    emptyList()
                }

                userAllowedConsents.clear()
                userAllowedConsents.addAll(consented)
            } else {
                Timber.e(allConsentsResponse.errorMessage)
            }
        }
    }

    /**
     * postValue replaces the whole list, dropping any in-place toggles made on the previous items.
     */
    private fun onConsentsReceived(consents: List<ConsentsResponse>, alreadyConsentedConsents: List<ConsentsResponse>) {
        _hideLoader.postCall()
        _uiModel.postValue(ConsentMapper.map(consents, alreadyConsentedConsents))
    }

    /**
     * Events for the view. CheckAgreeWithAllConsents and UncheckAgreeWithAllConsents keep the
     * agree-all control in step with sendAllConsents.
     */
    sealed class Action {
        object ShowConsentRequirementPopup : Action()
        object FinishConsentScreen : Action()
        object ShowConsentsUpdatedFailed : Action()
        object UpdateContent : Action()
        object UncheckAgreeWithAllConsents: Action()
        object CheckAgreeWithAllConsents: Action()
    }

    /**
     * Stored through onSetViewMode and exposed read-only. Nothing in this class branches on it.
     */
    enum class ViewMode {
        SETTINGS,
        INTRO
    }
}

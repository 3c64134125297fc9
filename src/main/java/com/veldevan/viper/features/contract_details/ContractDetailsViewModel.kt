/*
 * Loads contract details once, at construction: the user arrives through a callback, then a
 * coroutine combines the user's first name, the client's selected vehicle and, for a numeric
 * nonzero policy number, that policy's custom fields into one ContractDetailView. Every path hides
 * the loader it showed, but content is posted only when the vehicle and the user are both present.
 */
package com.veldevan.viper.features.contract_details

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import kotlinx.coroutines.launch

class ContractDetailsViewModel(val app: Application) : BaseAndroidViewModel(app) {

    private val _content = MutableLiveData<ContractDetailView>()
    val content: LiveData<ContractDetailView> = _content

    init {
        retrieveUserData()
    }

    private fun retrieveUserData() {
        _showLoader.postCall()
        PortalApiClient.getInstance().getUser(object : ServiceCallback<ServiceResponse<InsuredPerson>> {
            override fun onResult(response: ServiceResponse<InsuredPerson>) {
                val vehicle = PortalApiClient.getInstance().selectedVehicle

                // A missing vehicle or a failed response ends loading without posting content.
                if (vehicle == null || !response.isSuccessful) {
                    _hideLoader.postCall()
                    return
                }

                // A successful response with a null result is handled the same way.
                val person = response.result ?: run {
                    _hideLoader.postCall()
                    return
                }

                viewModelScope.launch {
                    val contractDetailView = ContractDetailView()

                    // Zero means no usable policy number: a value such as "AB12" fails parsing and
                    // stays 0, so the custom-field lookup is skipped; a policy number of "0" is
                    // skipped too.
                    var policyId = 0
                    try {
                        policyId = vehicle.policyNumber.toInt()
                    } catch (e: NumberFormatException) {
                        // Policy num isn't a number..
                    }

                    contractDetailView.firstName = person.contacts?.firstName ?: ""
                    contractDetailView.insuredVehicle = vehicle

                    // Custom Fields
                    if (policyId != 0) {
                        val customFieldsSR = PortalApi.getPolicyCustomFields(policyId)
                        // On failure the four custom fields keep ContractDetailView's own
                        // defaults.
                        if (customFieldsSR.isSuccessful) {
                            val customFields = customFieldsSR.result
                            // Names match ignoring case and the first match wins, so "color" fills
                            // color; an absent name or a null list gives an empty string.
                            contractDetailView.color = customFields?.firstOrNull { it.name.equals("Color", true) }?.value ?: ""
                            contractDetailView.accessories = customFields?.firstOrNull { it.name.equals("Accessories", true) }?.value ?: ""
                            contractDetailView.registrationNumber = customFields?.firstOrNull { it.name.equals("RegistrationNumber", true) }?.value ?: ""
                            contractDetailView.contractType = customFields?.firstOrNull { it.name.equals("ContractType", true) }?.value ?: ""
                        }
                    }

                    _hideLoader.postCall()
                    _content.value = contractDetailView
                }
            }
        })
    }
}

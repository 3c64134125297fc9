/*
 * Loads the user's details once on creation and checks edited name, email and cellphone before
 * sending them to the lease-driver update endpoint. retrieveUserData fills the user LiveData
 * through a callback, and validateFields reads that value to copy the stored address parts into
 * the update body, so a save does nothing while user is still empty. Loader events from the base
 * class bracket both requests.
 */
package com.veldevan.viper.features.personal_details

import android.app.Application
import android.text.TextUtils
import android.util.Patterns
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApi
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.portalapiclient.models.leaseplan.UpdateDriverBody
import com.veldevan.viper.R
import com.veldevan.viper.features.shared.BaseAndroidViewModel
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.launch

class PersonalDetailsViewModel(val app: Application) : BaseAndroidViewModel(app) {

    // LiveData items
    private val _user = MutableLiveData<InsuredPerson>()
    val user: LiveData<InsuredPerson> = _user

    // LiveData events

    /**
     * Event triggered when the entered name is invalid.
     */
    val nameFieldInvalid = SingleLiveEvent<Void?>()

    /**
     * Event triggered when the entered email is invalid.
     */
    val emailFieldInvalid = SingleLiveEvent<Void?>()

    /**
     * Event triggered when the entered cellphone is invalid.
     */
    val cellphoneFieldInvalid = SingleLiveEvent<Void?>()

    init {
        retrieveUserData()
    }

    /**
     * Retrieves a user's personal data from the API.
     */
    private fun retrieveUserData() {

        // Posted before the request starts; the callback posts the hide event whatever the
        // response.
        _showLoader.postCall()

        viewModelScope.launch {
            PortalApiClient.getInstance().getUser(ServiceCallback { response ->

                _hideLoader.postCall()

                // A failed response or null result leaves user unset, which makes validateFields
                // skip the save.
                if (response.isSuccessful) {
                    response.result?.let {
                        _user.value = it
                    }
                }
            })
        }
    }

    /**
     * Validates the name, email and cellphone values and, if they are valid, updates the driver.
     */
    fun validateFields(name: String, email: String, cellphone: String) {

        // Checks run name, email, cellphone and return at the first failure, so only one invalid
        // event is posted; a name like "   " counts as missing.
        if (name.isBlank() || name.isEmpty()) {
            nameFieldInvalid.postCall()
            return
        }

        if (email.isBlank() || email.isEmpty() || !isEmailValid(email)) {
            emailFieldInvalid.postCall()
            return
        }

        if (cellphone.isBlank() || cellphone.isEmpty() || !validCellPhone(cellphone)) {
            cellphoneFieldInvalid.postCall()
            return
        }

        // With no loaded user nothing is sent and no event is posted.
        user.value?.let { user ->
            val address = user.contacts.address ?: ""
            val city = user.contacts.city ?: ""
            val zipcode = user.contacts.zipCode ?: ""
            val country = user.contacts.country ?: ""

            val updateDriverBody = UpdateDriverBody(
                name,
                email,
                cellphone,
                address,
                city,
                zipcode,
                country
            )
            viewModelScope.launch {
                val vehicleIndex = PortalApiClient.getSelectedVehicleId().toInt()

                _showLoader.postCall()

                val response = PortalApi.updateLeaseDriver(
                    vehicleIndex,
                    updateDriverBody
                )

                // The response is returned inside the coroutine, so this runs only after the
                // request completes.
                _hideLoader.postCall()

                if (response.isSuccessful)
                    Toasty.success(app, app.getString(R.string.success), Toast.LENGTH_SHORT).show()
                else
                    Toasty.error(app, app.getString(R.string.error), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun isEmailValid(email: String?): Boolean {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email)
            .matches()
    }

    private fun validCellPhone(cellPhone: String?): Boolean {
        // Patterns.PHONE allows digits with an optional leading +, parentheses, spaces, dots and
        // dashes, so "+31 6 1234 5678" passes and "12ab" fails.
        return Patterns.PHONE.matcher(cellPhone).matches()
    }
}

/*
 * Handles the InsuredPerson response of a service call made during splash. On success it reads the
 * trip recording mode of the first insured vehicle and stores the matching ConfigType through
 * PrefUtil. Whatever the outcome, it then hands control back to SplashActivity.loadScreen, which
 * picks the next screen.
 */
package com.veldevan.viper.features.splash

import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.viper.utils.ConfigType
import com.veldevan.viper.utils.PrefUtil

internal class ImpersonateUserCallback<T>(private val activity: SplashActivity) : ServiceCallback<ServiceResponse<InsuredPerson>> {

    override fun onResult(response: ServiceResponse<InsuredPerson>) {
        if (response.isSuccessful) {
            val result = response.result
            // A null result or an empty vehicle list leaves the stored config type unchanged.
            if (result != null && result.insuredVehicles.isNotEmpty()) {
                // Only the first vehicle's mode is used; any further vehicles are ignored.
                val vehicle = result.insuredVehicles[0]
                val tripRecordingMode = vehicle.tripRecordingMode
                if (tripRecordingMode != null) {
                    val configType = ConfigType.fromKey(tripRecordingMode)
                    PrefUtil.setConfigType(configType)
                }
            }
        }
        // Runs for failed responses too, so navigation does not depend on this call succeeding.
        activity.loadScreen()
    }
}

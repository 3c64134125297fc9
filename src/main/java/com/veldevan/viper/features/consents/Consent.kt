package com.veldevan.viper.features.consents

import com.veldevan.portalapiclient.models.ConsentsResponse

/**
 * Data class with details about the consent, its checked status and whether it is always enabled.
 */
data class Consent (val details : ConsentsResponse, var checked : Boolean = false, var alwaysEnabled: Boolean = false)

package com.veldevan.portalapiclient

/**
 * The Void result carries no definition: only the status code answers.
 */
suspend fun getUnconsentedConsentDefinition(name: String): TrygResponseModel<Void> {
    return PortalApiCore.webservice.getUnconsentedConsentDefinition(name)
}

package com.veldevan.portalapiclient

/**
 * The payload type is nullable, so callers must handle a response that carries no definition.
 */
suspend fun getUnconsentedConsentDefinition(name: String): TrygResponseModel<UnconsentedConsentDefinition?> {
    return PortalApiCore.webservice.getUnconsentedConsentDefinition(name)
}

package com.veldevan.portalapiclient

/**
 * Takes no arguments, and any error handling comes from PortalApiCore.webservice rather than this
 * wrapper.
 */
suspend fun getTrygCustomerInfo(): TrygResponseModel<TrygCustomerInfo> {
    return PortalApiCore.webservice.getTrygCustomerInfo()
}

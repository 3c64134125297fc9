package com.veldevan.portalapiclient

/**
 * Takes no arguments, and any error handling comes from PortalApiCore.webservice rather than this
 * wrapper.
 */
suspend fun getTrygCustomerAddress(): TrygResponseModel<AddressList> {
    return PortalApiCore.webservice.getTrygCustomerAddress()
}

/*
 * Suspends while the shared webservice fetches the customer address, with no identifier passed in.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.TrygCustomerAddressResult

suspend fun getTrygCustomerAddress(): TrygResponseModel<TrygCustomerAddressResult> {
    return PortalApiCore.webservice.getTrygCustomerAddress()
}

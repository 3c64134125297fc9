/*
 * Suspends while the shared webservice fetches customer info, with no identifier passed in by the
 * caller.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.tryg.TrygCustomerInfoResult

suspend fun getTrygCustomerInfo(): TrygResponseModel<TrygCustomerInfoResult> {
    return PortalApiCore.webservice.getTrygCustomerInfo()
}

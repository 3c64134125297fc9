/*
 * Hands the jsonBody string unchanged to sendBatchWithTripData and returns its result.
 */
package com.veldevan.portalapiclient

suspend fun sendBatchWithTripDataRequest(
    jsonBody: String
) = PortalApiCore.webservice.sendBatchWithTripData(jsonBody)

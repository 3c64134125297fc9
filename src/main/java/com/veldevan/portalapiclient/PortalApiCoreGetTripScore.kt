/*
 * Suspends while the shared webservice fetches the trip score for pvu between two date strings.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.TripScore

suspend fun getTripScore(pvu: Int, startDate: String, endDate: String): TrygResponseModel<TripScore> {
    return PortalApiCore.webservice.getTripScore(pvu, startDate, endDate)
}

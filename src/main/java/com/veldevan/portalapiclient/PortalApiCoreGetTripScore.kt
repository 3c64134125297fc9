package com.veldevan.portalapiclient

/**
 * Thin pass-through: pvu and both date strings reach the webservice unchanged, with no format or
 * range check here.
 */
suspend fun getTripScore(pvu: Int, startDate: String, endDate: String): TrygResponseModel<List<TripScore>> {
    return PortalApiCore.webservice.getTripScore(pvu, startDate, endDate)
}

package com.veldevan.portalapiclient

/**
 * Get the last known position of all vehicles
 */
internal suspend fun PortalApiCore.getLastKnownPosition(queryParamsBuilder: QueryParamsBuilder) = webservice.getLastKnownPosition(queryParamsBuilder.build())

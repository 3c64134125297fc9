/*
 * Assigns a user and subscription to a trip through the shared webservice.
 */
package com.veldevan.portalapiclient

internal suspend fun assignTrip(
    tripId: Long,
    userId: Int,
    subscriptionId: Int
) = PortalApiCore.webservice.assignTrip(tripId, userId, subscriptionId)

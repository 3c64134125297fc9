/*
 * Clears the driver of a trip under the given subscription through the webservice.
 */
package com.veldevan.portalapiclient

internal suspend fun clearDriver(tripId: Long, subscriptionId: Int) =
    PortalApiCore.webservice.clearDriver(tripId, subscriptionId)

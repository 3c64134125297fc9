/*
 * Sends the buffered trip parameters to the webservice to confirm the trip.
 */
package com.veldevan.portalapiclient

import com.veldevan.common.models.BufferedTripParameters

internal suspend fun confirmTrip(tripInfo: BufferedTripParameters) =
    PortalApiCore.webservice.confirmTrip(tripInfo)

/*
 * Sends buffered trip parameters to the shared webservice's trip-reset call.
 */
package com.veldevan.portalapiclient

import com.veldevan.common.models.BufferedTripParameters

suspend fun resetTrip(tripInfo: BufferedTripParameters) = PortalApiCore.webservice.resetTrip(tripInfo)

/*
 * Passes subscriptionId straight to PortalApiCore.webservice and returns that call's result.
 */
package com.veldevan.portalapiclient

suspend fun unlinkAccessoryBeacon(subscriptionId: Int) = PortalApiCore.webservice.unlinkAccessoryBeacon(subscriptionId)

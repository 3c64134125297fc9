/*
 * Passes the subscription id straight to the webservice and returns its result.
 */
package com.veldevan.portalapiclient

suspend fun getAvailableAccessoryBeacons(subscriptionId: Int) = PortalApiCore.webservice.getAvailableAccessoryBeacons(subscriptionId)

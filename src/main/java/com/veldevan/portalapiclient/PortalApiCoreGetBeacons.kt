/*
 * Fetches beacons by calling PortalApiCore's webservice with no arguments.
 */
package com.veldevan.portalapiclient

suspend fun getBeacons() = PortalApiCore.webservice.getBeacons()

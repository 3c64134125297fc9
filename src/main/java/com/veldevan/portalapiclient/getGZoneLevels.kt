/*
 * Takes no arguments and returns whatever the same-named PortalApiCore.webservice call returns,
 * with no extra handling.
 */
package com.veldevan.portalapiclient

suspend fun getGZoneLevels() = PortalApiCore.webservice.getGZoneLevels()

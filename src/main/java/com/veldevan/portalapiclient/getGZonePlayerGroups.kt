/*
 * Forwards the player name and the isPrivate flag, in that order, to PortalApiCore.webservice,
 * returning its result.
 */
package com.veldevan.portalapiclient

suspend fun getGZonePlayerGroups(playerName: String, isPrivate: Boolean) = PortalApiCore.webservice.getGZonePlayerGroups(playerName, isPrivate)

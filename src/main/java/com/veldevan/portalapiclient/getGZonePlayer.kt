/*
 * Hands the player name unchanged to the same-named PortalApiCore.webservice call and returns its
 * result.
 */
package com.veldevan.portalapiclient

suspend fun getGZonePlayer(playerName: String) = PortalApiCore.webservice.getGZonePlayer(playerName)

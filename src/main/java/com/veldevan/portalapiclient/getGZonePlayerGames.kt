/*
 * Passes the player name to the same-named PortalApiCore.webservice call and returns that call's
 * result as is.
 */
package com.veldevan.portalapiclient

suspend fun getGZonePlayerGames(playerName: String) = PortalApiCore.webservice.getGZonePlayerGames(playerName)

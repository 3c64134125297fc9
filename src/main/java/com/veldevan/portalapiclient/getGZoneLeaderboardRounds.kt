/*
 * Forwards the player name, then the creation and start time bounds, each From before its To,
 * unchanged to the same-named PortalApiCore.webservice call and returns its result.
 */
package com.veldevan.portalapiclient

import org.joda.time.DateTime

suspend fun getGZoneLeaderboardRounds(playerName: String, createdOnFrom: DateTime, createdOnTo: DateTime,
                                      startOnFrom: DateTime, startOnTo: DateTime) = PortalApiCore.webservice.getGZoneLeaderboardRounds(
        playerName, createdOnFrom, createdOnTo, startOnFrom, startOnTo)

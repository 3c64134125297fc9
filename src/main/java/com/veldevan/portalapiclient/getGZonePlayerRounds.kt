/*
 * Forwards the player name, then the creation and start time bounds, each From ahead of its To, to
 * the same-named PortalApiCore.webservice call, returning its result unchanged.
 */
package com.veldevan.portalapiclient

import org.joda.time.DateTime

suspend fun getGZonePlayerRounds(playerName: String, createdOnFrom: DateTime, createdOnTo: DateTime,
                                 startOnFrom: DateTime, startOnTo: DateTime) = PortalApiCore.webservice.getGZonePlayerRounds(playerName, createdOnFrom,
        createdOnTo, startOnFrom, startOnTo)

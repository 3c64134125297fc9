/*
 * Adds the named player to the named public group through the webservice.
 */
package com.veldevan.portalapiclient

internal suspend fun addGZonePlayerToPublicGroup(
    groupName: String,
    playerName: String
) = PortalApiCore.webservice.addGZonePlayerToPublicGroup(groupName, playerName)

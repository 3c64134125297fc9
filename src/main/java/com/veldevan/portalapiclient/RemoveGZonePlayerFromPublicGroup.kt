/*
 * Forwards group and player names to PortalApiCore.webservice.removeGZonePlayerFromPublicGroup and
 * returns its result.
 */
package com.veldevan.portalapiclient

internal suspend fun removeGZonePlayerFromPublicGroup(
  groupName: String, playerName: String
) = PortalApiCore.webservice.removeGZonePlayerFromPublicGroup(groupName, playerName)

/*
 * Fetches a player's rank on a named GZone leaderboard from a start time via safeApiCall.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.gzone.GZoneLeaderboardPlayerRank

import org.joda.time.DateTime

internal suspend fun PortalApiCore.getGZoneLeaderboardPlayerRank(
  playerName: String,
  leaderboardName: String,
  startOn: DateTime,
  rankFrom: Int?,
  rankTo: Int?,
): PortalApiResult<GZoneLeaderboardPlayerRank> {
  return safeApiCall {
    // Null rankFrom or rankTo is forwarded as is; their order is not checked.
    webservice.getGZoneLeaderboardPlayerRank(
      playerName = playerName,
      leaderboardName = leaderboardName,
      startOn = startOn,
      rankFrom = rankFrom,
      rankTo = rankTo,
    )
  }
}

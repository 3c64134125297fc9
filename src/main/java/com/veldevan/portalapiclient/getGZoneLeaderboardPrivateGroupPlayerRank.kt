/*
 * Passes player, leaderboard, group and start time, in that order, to the same-named
 * PortalApiCore.webservice call and returns its result, whose type is inferred from that call.
 */
package com.veldevan.portalapiclient

import org.joda.time.DateTime

suspend fun getGZoneLeaderboardPrivateGroupPlayerRank(playerName: String, leaderboardName: String, groupName: String,
                                                      startOn: DateTime) = PortalApiCore.webservice.getGZoneLeaderboardPrivateGroupPlayerRank(playerName, leaderboardName, groupName, startOn)

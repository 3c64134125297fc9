/*
 * Passes leaderboard, group and start time, in that order, to the same-named
 * PortalApiCore.webservice call and returns its result; unlike the private variant, no player name
 * is taken.
 */
package com.veldevan.portalapiclient

import org.joda.time.DateTime

suspend fun getGZoneLeaderboardPublicGroupPlayerRank(leaderboardName: String, groupName: String,
                                                     startOn: DateTime) = PortalApiCore.webservice.getGZoneLeaderboardPublicGroupPlayerRank(leaderboardName, groupName, startOn)

/*
 * A player's standing on a leaderboard from lowercase JSON keys; rivals nests more ranks of the
 * same type, each with its own optional rivals.
 */
package com.veldevan.portalapiclient.models.gzone

import com.google.gson.annotations.SerializedName

data class GZoneLeaderboardPlayerRank(
    @SerializedName("rank") val rank: Int,
    @SerializedName("rankPercentage") val rankPercentage: Int,
    @SerializedName("value") val value: Float,
    @SerializedName("groupRank") val groupRank: Int?,
    @SerializedName("player") val player: GZonePlayer?,
    @SerializedName("rivals") val rivals: List<GZoneLeaderboardPlayerRank>?
)

/*
 * Leaderboard name and description read from lowercase JSON keys, with DEFAULT holding the name
 * "Default".
 */
package com.veldevan.portalapiclient.models.gzone

import com.google.gson.annotations.SerializedName

data class GZoneLeaderboard(
    @SerializedName("name") val name: String,
    @SerializedName("description") private val description: String?
) {
    companion object {
        const val DEFAULT = "Default"
    }
}

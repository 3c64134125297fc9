/*
 * Gson model of one round of a GZoneGame on a GZoneLeaderboard, holding its start, creation and
 * completion times as raw strings that the getters parse with Joda on demand.
 */
package com.veldevan.portalapiclient.models.gzone

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

class GZoneRound {
    @SerializedName(value = "Game", alternate = ["game"])
    var game: GZoneGame? = null
    @SerializedName(value = "StartOn", alternate = ["startOn"])
    private var startOn: String? = null
    @SerializedName(value = "CreatedOn", alternate = ["createdOn"])
    private var createdOn: String? = null
    @SerializedName(value = "CompletedOn", alternate = ["completedOn"])
    private var completedOn: String? = null
    @SerializedName(value = "IsObjectiveAchieved", alternate = ["isObjectiveAchieved"])
    var isObjectiveAchieved: Boolean = false
        /**
         * Only Gson's reflective field access or this class can change the flag.
         */
        private set
    @SerializedName(value = "Leaderboard", alternate = ["leaderboard"])
    var leaderboard: GZoneLeaderboard? = null

    fun getCreatedOnDateTime(): DateTime? {
        return createdOn?.let { DateTime.parse(it) }
    }

    fun getStartOnDateTime(): DateTime? {
        return startOn?.let { DateTime.parse(it) }
    }

    fun getCompletedOnDateTime(): DateTime? {
        return completedOn?.let { DateTime.parse(it) }
    }

    /**
     * An empty CompletedOn counts as not completed, the same as an absent one.
     */
    val isCompleted: Boolean
        get() = !completedOn.isNullOrEmpty()

    /**
     * Serialises the round with a fresh Gson, using the capitalised key names and including the
     * private time strings.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}

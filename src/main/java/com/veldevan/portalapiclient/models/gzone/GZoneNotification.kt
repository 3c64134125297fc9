/*
 * Notification carrying an optional GZoneRound; its id, type and raw creation string stay private.
 */
package com.veldevan.portalapiclient.models.gzone

import com.google.gson.annotations.SerializedName
import org.joda.time.DateTime

data class GZoneNotification(
    @SerializedName("Id") private val id: Int,
    @SerializedName("Type") private val type: Int,
    @SerializedName("CreatedOn") private val createdOn: String,
    @SerializedName("Round") val round: GZoneRound?
) {
    val createdOnDateTime: DateTime
        get() {
            // Parses on every read and throws if CreatedOn is not a date Joda accepts.
            return DateTime.parse(createdOn)
        }
}

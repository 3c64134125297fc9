/*
 * Gson model of a game with its experience, currency and list of GZoneReward entries; the creation
 * time is kept as a string and parsed on demand.
 */
package com.veldevan.portalapiclient.models.gzone

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

class GZoneGame : Serializable {
    @SerializedName(value = "Name", alternate = ["name"])
    var name: String? = null
    @SerializedName(value = "Description", alternate = ["description"])
    var description: String? = null
    @SerializedName(value = "CreatedOn", alternate = ["createdOn"])
    private var createdOn: String? = null
    @SerializedName(value = "Experience", alternate = ["experience"])
    var experience: Int = 0
    @SerializedName(value = "ImageId", alternate = ["imageId"])
    var imageId: String? = null
    /**
     * No alternate name here or on Attributes and Currency, so only the capitalised key fills
     * these fields.
     */
    @SerializedName(value = "MaxOccurrences")
    var maxOccurrences: Int = 0
    @SerializedName(value = "Attributes")
    val attributes: HashMap<String, String> = HashMap()

    @SerializedName(value = "Currency")
    var currency: Int = 0
    @SerializedName(value = "Rewards", alternate = ["rewards"])
    var rewards: List<GZoneReward> = listOf()


    /**
     * Returns null when CreatedOn was absent; otherwise Joda parses the string on each call.
     */
    fun getCreatedOnDateTime(): DateTime? {
        return createdOn?.let { DateTime.parse(it) }
    }
}

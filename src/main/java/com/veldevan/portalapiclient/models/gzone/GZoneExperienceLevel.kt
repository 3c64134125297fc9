/*
 * Gson model of an experience level; each key is read in capitalised or camel-case form and
 * written back capitalised.
 */
package com.veldevan.portalapiclient.models.gzone

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.joda.time.DateTime

class GZoneExperienceLevel : Serializable {
    @SerializedName(value = "Name", alternate = ["name"])
    var name: String? = null
    @SerializedName(value = "Description", alternate = ["description"])
    var description: String? = null
    @SerializedName(value = "CreatedOn", alternate = ["createdOn"])
    private var createdOn: String? = null
    @SerializedName(value = "ExperienceFrom", alternate = ["experienceFrom"])
    var experienceFrom: Int = 0
    @SerializedName(value = "ExperienceTo", alternate = ["experienceTo"])
    var experienceTo: Int = 0
    @SerializedName(value = "ImageId", alternate = ["imageId"])
    var imageId: String? = null

    /**
     * Parses the stored string afresh on each read; it is null when the key was absent, and a
     * string Joda cannot parse throws instead of returning null.
     */
    val createdOnDateTime: DateTime?
        get() = createdOn?.let { DateTime.parse(it) }
}

package com.veldevan.portalapiclient.models.gzone

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A reward a game gives. Serializable so lists of rewards can be passed between screens.
 */
class GZoneReward : Serializable {
    @SerializedName(value = "Name", alternate = ["name"])
    var name: String? = null
    @SerializedName(value = "Description", alternate = ["description"])
    var description: String? = null
    @SerializedName(value = "ImageId", alternate = ["imageId"])
    var imageId: String? = null
}

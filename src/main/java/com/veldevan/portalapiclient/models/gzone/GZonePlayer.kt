package com.veldevan.portalapiclient.models.gzone

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The user's gamification player: experience points and virtual currency. Serializable so it can
 * be passed to the rewards screen.
 */
class GZonePlayer : Serializable {
    @SerializedName(value = "Name", alternate = ["name"])
    var name: String? = null
    @SerializedName(value = "Experience", alternate = ["experience"])
    var experience: Int = 0
    @SerializedName(value = "Currency", alternate = ["currency"])
    var currency: Int = 0
}

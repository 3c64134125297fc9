package com.veldevan.common.models

import com.google.gson.annotations.SerializedName

/**
 * Daily time window of a user activity, as "HH:mm" strings.
 */
class TimeBoundaries : java.io.Serializable {
    @SerializedName("From")
    var from: String? = null

    @SerializedName("Till")
    var till: String? = null
}

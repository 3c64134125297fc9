package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Base of results that carry the account they were made for.
 */
open class Result {
    @Expose @SerializedName("UserName")
    var userName: String? = null
}

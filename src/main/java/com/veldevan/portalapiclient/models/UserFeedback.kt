/*
 * Gson-mapped feedback payload in which every field is nullable and defaults to null.
 */
package com.veldevan.portalapiclient.models

import com.google.gson.annotations.SerializedName

data class UserFeedback @JvmOverloads constructor(
    @SerializedName("UserName")
    var userName: String? = null,
    @SerializedName("Subject")
    var subject: String? = null,
    @SerializedName("Body")
    var body: String? = null,
    @SerializedName("Sentiment")
    var sentiment: String? = null,
    @SerializedName("DataJson")
    var dataJson: Any? = null
)

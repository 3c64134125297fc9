/*
 * Holds the RequestId string that Gson reads from a response.
 */
package com.veldevan.portalapiclient.models.ayalon

import com.google.gson.annotations.SerializedName

data class AyalonOTPRequestResult(
    @SerializedName("RequestId")
    var requestId: String
)

/*
 * Result subtype that Gson fills with the value of the Password key.
 */
package com.veldevan.portalapiclient.models.ayalon

import com.google.gson.annotations.SerializedName
import com.veldevan.portalapiclient.models.Result

data class AyalonAuthResult(
    @SerializedName("Password")
    var password: String
) : Result()

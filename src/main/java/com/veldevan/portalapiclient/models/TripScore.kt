/*
 * Gson-mapped trip score that carries an error code and message alongside the score, with every
 * field marked @Expose.
 */
package com.veldevan.portalapiclient.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class TripScore(
    @SerializedName("ErrorCode") @Expose val errorCode: Long = 0L,
    @SerializedName("ErrorMessage") @Expose val errorMessage: String?,
    @SerializedName("Score") @Expose val score: Double = 0.0
)

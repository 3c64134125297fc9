package com.veldevan.portalapiclient.models.image_recognition

import com.google.gson.annotations.SerializedName

/**
 * The image-recognition sessions the user sent.
 */
data class SentSessionsResult(
    @SerializedName("Sessions")
    val sessions: List<Session> = listOf()
)

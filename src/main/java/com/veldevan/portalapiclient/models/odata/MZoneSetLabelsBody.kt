package com.veldevan.portalapiclient.models.odata

import com.google.gson.annotations.SerializedName

/**
 * Body of setting the labels of an MZone trip.
 */
data class MZoneSetLabelsBody(
    @SerializedName("labelIds")
    val labelIds: List<Int>
)

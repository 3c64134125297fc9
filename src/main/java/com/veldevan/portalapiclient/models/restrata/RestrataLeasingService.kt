package com.veldevan.portalapiclient.models.restrata

import com.google.gson.annotations.SerializedName

/**
 * A service (maintenance, tyres) included in a Restrata lease.
 */
data class RestrataLeasingService(
    @SerializedName("Id")
    val id: Int = 0,
    @SerializedName("Name")
    val name: String? = null,
    @SerializedName("DueDate")
    val dueDate: String? = null
)

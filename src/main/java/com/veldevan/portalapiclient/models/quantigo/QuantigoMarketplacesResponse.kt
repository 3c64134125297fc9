package com.veldevan.portalapiclient.models.quantigo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A QuantiGo marketplace and the tenant owning its currency.
 */
data class QuantigoMarketplacesResponse(
    @Expose @SerializedName("id") val id: String = "",
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("ownerTenantId") val ownerTenantId: String? = null
)

package com.veldevan.portalapiclient.models.quantigo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A coupon offered on a marketplace (a publication of an offering).
 */
data class QuantigoMarketplacePublicationsResponse(
    @Expose @SerializedName("id") val id: String = "",
    @Expose @SerializedName("name") val name: String? = null,
    @Expose @SerializedName("description") val description: String? = null,
    @Expose @SerializedName("logoUrl") val logoUrl: String? = null,
    @Expose @SerializedName("voucherStartDate") val voucherStartDate: String? = null,
    @Expose @SerializedName("voucherEndDate") val voucherEndDate: String? = null,
    @Expose @SerializedName("voucherRedeemExpirationDate") val voucherRedeemExpirationDate: String? = null,
    @Expose @SerializedName("virtualCurrencyPrice") val virtualCurrencyPrice: Int = 0,
    @Expose @SerializedName("prices") val prices: List<Price>? = null,
    @Expose @SerializedName("offeringId") val offeringId: String = "",
    @Expose @SerializedName("offeringUpdateDate") val offeringUpdateDate: String? = null,
    @Expose @SerializedName("utcTimeCreated") val utcTimeCreated: String? = null,
    @Expose @SerializedName("utcTimeUpdated") val utcTimeUpdated: String? = null,
    @Expose @SerializedName("metadata") val metadata: List<OfferingMetadata>? = null
) {
    /** A price of the publication in real money. */
    data class Price(
        @Expose @SerializedName("price") val price: Float = 0f,
        @Expose @SerializedName("currency") val currency: String? = null
    )
}

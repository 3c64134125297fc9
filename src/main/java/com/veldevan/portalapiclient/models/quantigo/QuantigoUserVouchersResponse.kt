package com.veldevan.portalapiclient.models.quantigo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A voucher the user bought, with the publication it was bought from.
 */
data class QuantigoUserVouchersResponse(
    @Expose @SerializedName("id") val id: String = "",
    @Expose @SerializedName("code") val code: String? = null,
    @Expose @SerializedName("purchasedOn") val purchasedOn: String? = null,
    @Expose @SerializedName("redeemedOn") val redeemedOn: String? = null,
    @Expose @SerializedName("voucherPublication") val voucherPublication: VoucherPublication? = null
) {
    /** The publication as it was when the voucher was bought. */
    data class VoucherPublication(
        @Expose @SerializedName("externalId") val externalId: String? = null,
        @Expose @SerializedName("name") val name: String? = null,
        @Expose @SerializedName("startOn") val startOn: String? = null,
        @Expose @SerializedName("endOn") val endOn: String? = null,
        @Expose @SerializedName("redeemExpiryOn") val redeemExpiryOn: String? = null,
        @Expose @SerializedName("virtualCurrencyPrice") val virtualCurrencyPrice: Int = 0,
        @Expose @SerializedName("price") val price: Double? = null,
        @Expose @SerializedName("offeringId") val offeringId: String = ""
    )
}

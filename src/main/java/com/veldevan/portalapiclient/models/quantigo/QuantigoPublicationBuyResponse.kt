package com.veldevan.portalapiclient.models.quantigo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Answer to buying a publication: the voucher bought and the balance left.
 */
data class QuantigoPublicationBuyResponse(
    @Expose @SerializedName("voucher") val voucher: QuantigoUserVouchersResponse? = null,
    @Expose @SerializedName("virtualCurrencyBalance") val virtualCurrencyBalance: QuantigoMarketplaceBalance = QuantigoMarketplaceBalance()
)

/*
 * Holds one purchase as a Gson-mapped object whose JSON keys match the property names, with every
 * field mutable after creation.
 */
package com.veldevan.portalapiclient.models.quantigo.purchase

import com.google.gson.annotations.SerializedName

/**
 * Callers must pass status, price and virtualCurrencyPrice, while the other fields default to
 * empty strings when omitted in Kotlin.
 */
class QuantigoPurchase(
    @SerializedName("id")
    var id: String = "",

    @SerializedName("customerId")
    var customerId: String = "",

    @SerializedName("status")
    var status: String,

    @SerializedName("currency")
    var currency: String = "",

    @SerializedName("price")
    var price: Double,

    @SerializedName("virtualCurrencySymbol")
    var virtualCurrencySymbol: String = "",

    @SerializedName("virtualCurrencyPrice")
    var virtualCurrencyPrice: Int
)

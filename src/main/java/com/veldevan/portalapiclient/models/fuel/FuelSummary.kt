/*
 * Gson reads the fuel totals of one month. Driving distance is a single figure, while costs are
 * split by currency, so Costs holds one entry per currency code. The list is empty when the key is
 * missing.
 */
package com.veldevan.portalapiclient.models.fuel

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Fuel totals of one month, one Cost per currency.
 */
data class FuelSummary(
    @Expose @SerializedName("Year") val year: Int = 0,
    @Expose @SerializedName("Month") val month: Int = 0,
    @Expose @SerializedName("DrivingDistance") val drivingDistance: Int = 0,
    @Expose @SerializedName("Costs") val costs: List<Cost> = listOf()
) {
    /**
     * This holds the totals for one currency. AveragePrice is taken from the portal as sent and is
     * not computed here.
     */
    data class Cost(
        @Expose @SerializedName("CurrencyCode") val currencyCode: String = "",
        @Expose @SerializedName("TotalCost") val totalCost: Float = 0f,
        @Expose @SerializedName("TotalQuantity") val totalQuantity: Float = 0f,
        @Expose @SerializedName("AveragePrice") val averagePrice: Float = 0f
    )
}

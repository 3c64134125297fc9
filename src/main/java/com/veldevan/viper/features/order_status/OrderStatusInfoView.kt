/*
 * Holds the car name, the date and time pair, and the order number for the header.
 */
package com.veldevan.viper.features.order_status

data class OrderStatusInfoView(
    var car: String = "",
    var orderOn: Pair<String, String>,
    var orderNumber: String = ""
)

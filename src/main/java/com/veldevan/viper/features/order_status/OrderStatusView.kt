/*
 * Pairs an order status with the text shown under the steps.
 */
package com.veldevan.viper.features.order_status

data class OrderStatusView(
    var status: OrderStatusViewModel.OrderStatus,
    var description: String = ""
)

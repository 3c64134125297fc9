/*
 * Mutable checklist row whose description and checked flag become update entries.
 */
package com.veldevan.viper.features.order_status

data class OrderVehicleChecklist(
    var description: String,
    var checked: Boolean
)

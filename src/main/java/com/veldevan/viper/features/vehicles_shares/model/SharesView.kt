/*
 * Mutable name plus two insertion-ordered Int-to-String maps, all defaulting to empty.
 */
package com.veldevan.viper.features.vehicles_shares.model

data class SharesView (
    var name: String = "",
    var myVehicles: LinkedHashMap<Int, String> = linkedMapOf(),
    var personVehicles: LinkedHashMap<Int, String> = linkedMapOf()
)

/*
 * Immutable Serializable row record: share type, user name, vehicle name, subscription id.
 */
package com.veldevan.viper.features.vehicles_shares.model

import java.io.Serializable

data class ListItemView(
    val type: Int,
    val userName: String,
    val vehicleName: String,
    val subscriptionId: Int
) : Serializable

package com.veldevan.viper.interfaces

import com.veldevan.viper.features.vehicles_shares.model.ListItemView

/**
 * Told when the remove button of a vehicle share row is tapped.
 */
interface VehiclesSharingRemoveClickListener {
    fun onRemoveClicked(item: ListItemView)
}

/*
 * Stores the chosen vehicle, or null for none, in the shared selectedVehicle holder.
 */
package com.veldevan.portalapiclient

import com.veldevan.portalapiclient.models.InsuredVehicle

fun setSelectedVehicle(selectedVehicle: InsuredVehicle?) {
    PortalApiCore.selectedVehicle.value = selectedVehicle
}

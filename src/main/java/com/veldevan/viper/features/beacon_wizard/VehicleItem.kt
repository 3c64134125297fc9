/*
 * Pairs an insured vehicle with its optional beacon for one list row.
 */
package com.veldevan.viper.features.beacon_wizard

import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.portalapiclient.models.InsuredVehicle

data class VehicleItem(val vehicle: InsuredVehicle, val beacon: ScpBeacon?)

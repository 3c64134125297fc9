/*
 * Holds the fields for the contract details screen. Each field has a default, so an instance can
 * be built with no arguments.
 */
package com.veldevan.viper.features.contract_details

import com.veldevan.portalapiclient.models.InsuredVehicle

data class ContractDetailView(
    var firstName : String = "",
    var insuredVehicle : InsuredVehicle = InsuredVehicle(),
    var color: String = "",
    var accessories: String = "",
    var registrationNumber: String = "",
    var contractType: String = ""
)

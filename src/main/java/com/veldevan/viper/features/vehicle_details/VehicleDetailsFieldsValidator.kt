package com.veldevan.viper.features.vehicle_details

class VehicleDetailsFieldsValidator {

    /** A mileage is at most 8 characters long and not blank. */
    fun carMileageValueNotValidLength(value: String): Boolean =
        value.isBlank() || value.length > MAX_MILEAGE_LENGTH

    companion object {
        private const val MAX_MILEAGE_LENGTH = 8
    }
}

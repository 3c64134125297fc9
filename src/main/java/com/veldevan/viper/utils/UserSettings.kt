/*
 * Derives display units and currency details from the measurement and currency values held by the
 * PortalApiClient singleton. Each property reads the client again on every access, so results
 * follow any change there without caching.
 */
package com.veldevan.viper.utils

import android.content.res.Resources
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.fuel.FuelConfig
import com.veldevan.viper.R
import java.util.Currency

object UserSettings {
    val fuelUnit: FuelConfig.Unit
        get() {
            val fluidMeasurement = PortalApiClient.getInstance().fluidMeasurement.toLowerCase()
            // Branch order matters: a value containing both "lit" and "gal" yields Litres. "us
            // gallons" yields USGallons, while "imperial gallons" or plain "gallons" yield
            // ImperialGallons. Anything unmatched falls back to Litres.
            return when {
                fluidMeasurement.contains("lit") -> FuelConfig.Unit.Litres
                fluidMeasurement.contains("gal") && fluidMeasurement.contains("imp") -> FuelConfig.Unit.ImperialGallons
                fluidMeasurement.contains("gal") && fluidMeasurement.contains("us") -> FuelConfig.Unit.USGallons
                fluidMeasurement.contains("gal") -> FuelConfig.Unit.ImperialGallons
                else -> FuelConfig.Unit.Litres
            }
        }

    fun getAmountUnit(resources: Resources): String {
        return when (fuelUnit) {
            FuelConfig.Unit.Litres -> resources.getString(R.string.abbr_litre)
            FuelConfig.Unit.ImperialGallons -> resources.getString(R.string.abbr_gallon)
            FuelConfig.Unit.USGallons -> resources.getString(R.string.abbr_gallon)
            else -> resources.getString(R.string.abbr_litre)
        }
    }

    val currencySymbol: String
        get() {
            // Currency.getInstance throws IllegalArgumentException for a code that is not a valid
            // ISO 4217 currency code.
            return Currency.getInstance(PortalApiClient.getInstance().userCurrencyCode).symbol
        }

    val currencyCode: String
        get() {
            return PortalApiClient.getInstance().userCurrencyCode
        }

    fun getDistanceMeasurementUnit(resources: Resources): String {
        val unit = PortalApiClient.getInstance().distanceMeasurement
        // Every value, including unknown ones, maps to the kilometre abbreviation.
        return when (unit) {
            "Kilometres" -> resources.getString(R.string.abbr_kilometer)
            else -> resources.getString(R.string.abbr_kilometer)
        }
    }
}

/*
 * Carries the conversion result string read from the JSON key ConversionResult.
 */
package com.veldevan.portalapiclient.models.tryg

import com.google.gson.annotations.SerializedName

data class TrygConversionResult(
        @SerializedName("ConversionResult") var conversionResult: String)

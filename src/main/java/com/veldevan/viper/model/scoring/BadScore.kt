/*
 * Gson fills these integer bounds from the JSON keys "from" and "to"; any absent key stays zero.
 */
package com.veldevan.viper.model.scoring

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BadScore(
    @SerializedName("from")
    @Expose
    val from: Int = 0,
    @SerializedName("to")
    @Expose
    val to: Int = 0
)

/*
 * Gson wrapper that maps JSON key "rating" to a Rating held as ratingType.
 */
package com.veldevan.viper.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RatingType (
    @Expose
    @SerializedName("rating")
    val ratingType: Rating = Rating()
)

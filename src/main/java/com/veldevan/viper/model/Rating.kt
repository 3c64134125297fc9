/*
 * Gson-mapped wrapper in which JSON key "score" holds a Score, defaulting to Score().
 */
package com.veldevan.viper.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Rating (
    @Expose
    @SerializedName("score")
    val score: Score = Score()
)

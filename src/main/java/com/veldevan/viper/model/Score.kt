/*
 * Gson model for score categories: JSON keys total, event and exception map to three category
 * objects. Every parameter has a default, so Kotlin emits a no-arg constructor, and keys absent
 * from the JSON keep their default instances.
 */
package com.veldevan.viper.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.veldevan.viper.model.scoreCategory.EventScoreCategory
import com.veldevan.viper.model.scoreCategory.ExceptionScoreCategory
import com.veldevan.viper.model.scoreCategory.TotalScoreCategory

data class Score (
    @Expose
    @SerializedName("total")
    val totalCategory        : TotalScoreCategory = TotalScoreCategory(),

    @Expose
    @SerializedName("event")
    val eventCategory        : EventScoreCategory = EventScoreCategory(),

    @Expose
    @SerializedName("exception")
    val exceptionCategory    : ExceptionScoreCategory = ExceptionScoreCategory()
)

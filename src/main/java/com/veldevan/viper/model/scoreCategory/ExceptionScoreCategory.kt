/*
 * Gson model that splits exception scoring into good, average and bad bands, each stored under a
 * JSON key that matches its property name. @Expose marks each field for Gson setups that serialize
 * only exposed fields.
 */
package com.veldevan.viper.model.scoreCategory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.veldevan.viper.model.scoring.AverageScore
import com.veldevan.viper.model.scoring.BadScore
import com.veldevan.viper.model.scoring.GoodScore

data class ExceptionScoreCategory(
    @field:Expose @field:SerializedName("good") val good: GoodScore = GoodScore(),
    @field:Expose @field:SerializedName("average") val average: AverageScore = AverageScore(),
    @field:Expose @field:SerializedName("bad") val bad: BadScore = BadScore())

/*
 * Bundles the good, average and bad score bands that Gson reads from the matching JSON keys for a
 * twelve-month range.
 */
package com.veldevan.viper.model.scoringDateRange

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.veldevan.viper.model.scoring.AverageScore
import com.veldevan.viper.model.scoring.BadScore
import com.veldevan.viper.model.scoring.GoodScore

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and a missing band stays at
 * zeros rather than null.
 */
data class TwelveMonthsScoreRange(
    @SerializedName("good")
    @Expose
    val good: GoodScore = GoodScore(),
    @SerializedName("average")
    @Expose
    val average: AverageScore = AverageScore(),
    @SerializedName("bad")
    @Expose
    val bad: BadScore = BadScore()
)

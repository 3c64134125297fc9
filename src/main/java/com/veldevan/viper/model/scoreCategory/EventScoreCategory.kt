/*
 * Holds the seven-day, thirty-day and twelve-month score ranges as one Gson model. Every parameter
 * has a default, so Kotlin also gives the class a no-argument constructor that starts with fresh
 * empty ranges.
 */
package com.veldevan.viper.model.scoreCategory

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.veldevan.viper.model.scoringDateRange.SevenDaysScoreRange
import com.veldevan.viper.model.scoringDateRange.ThirtyDaysScoreRange
import com.veldevan.viper.model.scoringDateRange.TwelveMonthsScoreRange

data class EventScoreCategory(
    @field:Expose @field:SerializedName("sevenDays") val sevenDaysRange: SevenDaysScoreRange = SevenDaysScoreRange(),
    @field:Expose @field:SerializedName("thirtyDays") val thirtyDaysScoreRange: ThirtyDaysScoreRange = ThirtyDaysScoreRange(),
    @field:Expose @field:SerializedName("twelveMonths") val twelveMonthsScoreRange: TwelveMonthsScoreRange = TwelveMonthsScoreRange())

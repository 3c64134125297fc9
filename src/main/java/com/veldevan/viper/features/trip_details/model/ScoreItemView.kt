/*
 * Plain value holder for one driving score entry: a day range, an overall score, and optional
 * distance and per-kind counts that default to zero.
 */
package com.veldevan.viper.features.trip_details.model

data class ScoreItemView(
        val daysRange: Int, 
        val totalScore: Int, 
        val distance: Int = 0,
        val speedingExceptionCount: Int = 0,
        val timeOfDayCount: Int = 0,
        val accelerationExceptionCount: Int = 0,
        val brakingExceptionCount: Int = 0,
        val corneringExceptionCount: Int = 0
)

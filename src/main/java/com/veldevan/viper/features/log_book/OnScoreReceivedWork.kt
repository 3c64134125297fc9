/*
 * Applies a received score in two sequential steps: the values are set on dispatcherProvider.main,
 * then total and event score colors are set on dispatcherProvider.backgroundHeavy, using the
 * thresholds in ConfigHelper's log book ratings.
 */
package com.veldevan.viper.features.log_book

import com.veldevan.viper.features.trip_details.model.ScoreItemView
import com.veldevan.viper.model.scoreCategory.EventScoreCategory
import com.veldevan.viper.model.scoreCategory.TotalScoreCategory
import com.veldevan.viper.utils.ConfigHelper
import kotlinx.coroutines.withContext

internal suspend fun LogBookFragment.onScoreReceivedWork(scoreItemView: ScoreItemView) {
    withContext(dispatcherProvider.main) {
        setScoreValues(scoreItemView)
    }
    // This block starts only after setScoreValues has returned, because the first withContext
    // suspends until it finishes.
    withContext(dispatcherProvider.backgroundHeavy) {
        val eventScoreCategory: EventScoreCategory = ConfigHelper.getLogBookRatings().score.eventCategory
        val totalScoreCategory: TotalScoreCategory = ConfigHelper.getLogBookRatings().score.totalCategory
        setTotalScoreColors(scoreItemView, totalScoreCategory)
        setEventScoreColors(scoreItemView, eventScoreCategory)
    }
}

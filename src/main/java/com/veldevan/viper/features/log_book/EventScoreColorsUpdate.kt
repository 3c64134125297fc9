package com.veldevan.viper.features.log_book

import com.veldevan.viper.features.trip_details.model.ScoreItemView
import com.veldevan.viper.model.scoreCategory.EventScoreCategory
import kotlinx.coroutines.withContext

class EventScoreColorsUpdate(
    val fragment: LogBookFragment,
    val scoreItemView: ScoreItemView,
    val eventScoreCategory: EventScoreCategory
) {
    suspend fun update() {
        // The event colors are applied on the main dispatcher with this instance's fragment, item
        // and category.
        withContext(fragment.dispatcherProvider.main) {
            fragment.setEventScoreColorsWork(scoreItemView, eventScoreCategory)
        }
    }
}

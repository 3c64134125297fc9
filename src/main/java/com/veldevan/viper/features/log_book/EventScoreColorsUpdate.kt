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
        // EventScoreColorsApply is constructed on the main dispatcher and receives this instance
        // with its fragment, item and category.
        withContext(fragment.dispatcherProvider.main) {
            EventScoreColorsApply(this@EventScoreColorsUpdate)
        }
    }
}

/*
 * Puts the log book into its empty state on dispatcherProvider.main: it removes the pinned button,
 * hides the trip loader and score container, scales the container to zero over 1000 ms and shows
 * the empty-content text.
 */
package com.veldevan.viper.features.log_book

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldevan.viper.R
import kotlinx.coroutines.withContext

internal suspend fun LogBookFragment.onShowEmptyScreenWork() {
    withContext(dispatcherProvider.main) {
        removePinnedButton()
        requireView().findViewById<ProgressBar>(R.id.tripLoader).visibility =
            View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.scoreContainer).visibility =
            View.GONE
        animationUtil.scaleView(
            view = requireView().findViewById<ConstraintLayout>(R.id.scoreContainer),
            scaleX = 0f,
            scaleY = 0f,
            duration = 1000L
        )
        showEmptyContentText(true)
    }
}

/*
 * Handles the score container collapsing on the main dispatcher. The container is hidden and
 * scaled to zero, and the pinned score button fades in only when shouldFadeInPinnedScoreButton is
 * set.
 */
package com.veldevan.viper.features.log_book

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldevan.viper.R
import kotlinx.coroutines.withContext

/**
 * Contains the implementation of the [LogBookFragment.onScoreContainerCollapsed].
 */
internal suspend fun LogBookFragment.onScoreContainerCollapsedBody() =
    withContext(dispatcherProvider.main) {
        view!!.findViewById<ConstraintLayout>(R.id.scoreContainer).visibility =
            View.GONE
        // A scale of 0 leaves the container to be grown back by the expand or hide-empty-screen
        // paths.
        animationUtil.scaleView(
            view!!.findViewById<ConstraintLayout>(R.id.scoreContainer),
            0.0f,
            0.0f,
            1000L
        )
        if (shouldFadeInPinnedScoreButton) {
            fadeInPinnedScoreButton()
        }
    }

/*
 * Reverses the collapse on the main dispatcher. The score container is shown, the pinned score
 * button fades out, and the container scales back to full size over one second.
 */
package com.veldevan.viper.features.log_book

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldevan.viper.R
import kotlinx.coroutines.withContext

/**
 * Contains the implementation of the [LogBookFragment.onScoreContainerExpanded].
 */
internal suspend fun LogBookFragment.onScoreContainerExpandedBody() =
    withContext(dispatcherProvider.main) {
        view!!.findViewById<ConstraintLayout>(R.id.scoreContainer).visibility =
            View.VISIBLE
        // Unlike the collapse, no flag is checked here; the fade-out itself skips a null view.
        fadeOutPinnedScoreButton()
        animationUtil.scaleView(
            view!!.findViewById<ConstraintLayout>(R.id.scoreContainer),
            1.0f,
            1.0f,
            1000L
        )
    }

/*
 * Switches the log book from its loading state to its content on the main dispatcher. After
 * setting up the pinned score button, it hides the trip loader, shows the root and score
 * container, and hides the empty-content text.
 */
package com.veldevan.viper.features.log_book

import android.view.View
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.veldevan.viper.R
import kotlinx.coroutines.withContext

/**
 * Contains the implementation of the [LogBookFragment.onHideEmptyScreen].
 */
internal suspend fun LogBookFragment.onHideEmptyScreenBody() =
    withContext(dispatcherProvider.main) {
        setPinnedScoreButton()
        view!!.findViewById<ProgressBar>(R.id.tripLoader).visibility = View.GONE
        view!!.findViewById<ConstraintLayout>(R.id.fragmentLogBookRoot).visibility =
            View.VISIBLE
        view!!.findViewById<ConstraintLayout>(R.id.scoreContainer).visibility =
            View.VISIBLE
        // Scaling to 1.0 restores full size, since a collapse leaves the container scaled to 0.
        animationUtil.scaleView(
            view!!.findViewById<ConstraintLayout>(R.id.scoreContainer),
            1.0f,
            1.0f,
            1000L
        )
        showEmptyContentText(false)
    }

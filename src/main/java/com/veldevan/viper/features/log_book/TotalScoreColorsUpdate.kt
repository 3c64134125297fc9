/*
 * Colors the log book total score from the bands of a TotalScoreCategory. On the main dispatcher
 * it turns the good, average and bad bounds into ranges and asks getScoreColor for a color
 * resource for the trip's total score. It then applies the resolved color to the total score label
 * and to the tint of the big score progress bar. If the fragment already has a pinned score view,
 * that view gets the same color, the score text and a background drawable chosen from the same
 * color resource. Otherwise the fragment is asked to set up its pinned score button.
 */
package com.veldevan.viper.features.log_book

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.veldevan.viper.R
import com.veldevan.viper.features.trip_details.model.ScoreItemView
import com.veldevan.viper.model.scoreCategory.TotalScoreCategory
import com.veldevan.viper.utils.getScoreColor
import kotlinx.coroutines.withContext

class TotalScoreColorsUpdate(
    private val fragment: LogBookFragment,
    private val totalScoreCategory: TotalScoreCategory,
    private val scoreItemView: ScoreItemView
) {
    suspend fun update() {
        withContext(fragment.dispatcherProvider.main) {
            val tripScoreLabel = fragment.view!!.findViewById<TextView>(R.id.totalScoreLabel)
            val logBookScoreViewProgressBar =
                fragment.view!!.findViewById<View>(R.id.logBookScoreBig)
            val progressBar =
                logBookScoreViewProgressBar.findViewById<ProgressBar>(com.veldevan.ibeacons.R.id.progressBar)

            // IntRange includes both ends, so a band with from 70 and to 100 matches every score
            // from 70 through 100.
            val goodRange = IntRange(
                totalScoreCategory.good.from,
                totalScoreCategory.good.to
            )
            val averageRange = IntRange(
                totalScoreCategory.average.from,
                totalScoreCategory.average.to
            )
            val badRange = IntRange(
                totalScoreCategory.bad.from,
                totalScoreCategory.bad.to
            )

            // getScoreColor gives a color resource id, and ContextCompat.getColor turns that id
            // into an ARGB int for the fragment's context.
            val color = ContextCompat.getColor(
                fragment.requireContext(),
                getScoreColor(
                    scoreItemView.totalScore,
                    goodRange,
                    averageRange,
                    badRange
                )
            )
            tripScoreLabel.setTextColor(color)
            // ColorStateList.valueOf makes a single color that applies in every view state.
            progressBar.progressTintList = ColorStateList.valueOf(color)

            // When there is no pinned view yet, only setPinnedScoreButton runs, and the color,
            // text and background below are not applied on this call.
            if (fragment.pinnedScoreView == null) {
                fragment.setPinnedScoreButton()
            } else {
                fragment.pinnedScoreView?.setTextColor(color)
                fragment.pinnedScoreView?.text = scoreItemView.totalScore.toString()
                // getScoreColor is called again with the same arguments, so it yields the same
                // resource id as above, and that id is matched to a drawable. Any id other than
                // the three listed falls back to the good drawable.
                val background = when (getScoreColor(
                    scoreItemView.totalScore,
                    goodRange,
                    averageRange,
                    badRange
                )) {
                    R.color.green_light -> {
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_score_small_good
                        )
                    }
                    R.color.orange_light -> {
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_score_small_average
                        )
                    }
                    R.color.red_light -> {
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_score_small_bad
                        )
                    }
                    else -> {
                        ContextCompat.getDrawable(
                            fragment.requireContext(),
                            R.drawable.ic_score_small_good
                        )
                    }
                }
                fragment.pinnedScoreView!!.background = background
            }

        }
    }
}

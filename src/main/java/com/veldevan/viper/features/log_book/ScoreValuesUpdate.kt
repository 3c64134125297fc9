/*
 * Writes one trip's score figures into the log book screen. On the main dispatcher it finds the
 * total score label and the five score header views in the fragment's current view, reaches the
 * scoreLabel child inside each header, and sets each label's text from the matching field of the
 * held ScoreItemView. The main dispatcher is needed because every step reads or changes views.
 */
package com.veldevan.viper.features.log_book

import android.view.View
import android.widget.TextView
import com.veldevan.viper.R
import com.veldevan.viper.features.trip_details.model.ScoreItemView
import kotlinx.coroutines.withContext

class ScoreValuesUpdate(
    private val fragment: LogBookFragment,
    private val scoreItemView: ScoreItemView
) {
    suspend fun update() {
        withContext(fragment.dispatcherProvider.main) {
            val distanceScoreHead = fragment.view?.findViewById<View>(R.id.distanceScore)
            val speedingScoreHead =
                fragment.view?.findViewById<View>(R.id.speedingScore)
            val accelerationScoreHead =
                fragment.view!!.findViewById<View>(R.id.accelerationScore)
            val brakingScoreHead = fragment.view!!.findViewById<View>(R.id.brakingScore)
            val corneringScoreHead =
                fragment.view!!.findViewById<View>(R.id.corneringScore)
            // Every header contains a child with the same R.id.scoreLabel id, so the TextView that
            // is found depends on which header the lookup starts from.
            val distanceTv = distanceScoreHead?.findViewById<TextView>(R.id.scoreLabel)
            val speedingTv =
                speedingScoreHead?.findViewById<TextView>(R.id.scoreLabel)
            val accelerationTv = accelerationScoreHead.findViewById<TextView>(R.id.scoreLabel)
            val brakingTv = brakingScoreHead.findViewById<TextView>(R.id.scoreLabel)
            val corneringTv = corneringScoreHead.findViewById<TextView>(R.id.scoreLabel)

            val tripScoreLabel = fragment.view!!.findViewById<TextView>(R.id.totalScoreLabel)
            tripScoreLabel.text = scoreItemView.totalScore.toString()
            // Distance is the only plain value here; the labels below show exception counts for
            // speeding, acceleration, braking and cornering.
            distanceTv?.text = scoreItemView.distance.toString()
            speedingTv?.text = scoreItemView.speedingExceptionCount.toString()
            accelerationTv.text = scoreItemView.accelerationExceptionCount.toString()
            brakingTv.text = scoreItemView.brakingExceptionCount.toString()
            corneringTv.text = scoreItemView.corneringExceptionCount.toString()
        }
    }
}

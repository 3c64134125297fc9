/*
 * Colors the five event score rows (distance, speeding, acceleration, braking and cornering) by
 * checking each ScoreItemView value against good, average and bad thresholds. The thresholds come
 * from the EventScoreCategory period that matches the item's daysRange, and the seven-day set is
 * used for any value that matches no period. Each row's scoreLabel text and progressBar tint get
 * the same resolved color. The distance and speeding rows are looked up with safe calls and
 * skipped if absent, while the other three must exist.
 */
package com.veldevan.viper.features.log_book

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.veldevan.viper.R
import com.veldevan.viper.features.notifications.NotificationViewModel
import com.veldevan.viper.features.trip_details.model.ScoreItemView
import com.veldevan.viper.model.scoreCategory.EventScoreCategory
import com.veldevan.viper.utils.getScoreColor

internal fun LogBookFragment.setEventScoreColorsWork(
    scoreItemView: ScoreItemView,
    eventScoreCategory: EventScoreCategory,
) {

    // view is null when the fragment has no view. In that case these and the next four lookups are
    // null, and the distance and speeding updates at the end are skipped through ?. calls.
    val distanceScoreView: View? = view?.findViewById(R.id.distanceScore)
    val speedingScoreView: View? = view?.findViewById(R.id.speedingScore)
    val distanceProgressBar = distanceScoreView?.findViewById<ProgressBar>(R.id.progressBar)
    val speedingProgressBar = speedingScoreView?.findViewById<ProgressBar>(R.id.progressBar)
    // Unlike the two rows above, acceleration, braking and cornering go through requireView(),
    // which throws IllegalStateException when there is no view. Their results are then used
    // without null checks.
    val accelerationProgressBar =
        requireView().findViewById<View>(R.id.accelerationScore)
            .findViewById<ProgressBar>(R.id.progressBar)
    val brakingProgressBar = requireView().findViewById<View>(R.id.brakingScore)
        .findViewById<ProgressBar>(R.id.progressBar)
    val corneringProgressBar = requireView().findViewById<View>(R.id.corneringScore)
        .findViewById<ProgressBar>(R.id.progressBar)

    val distanceScoreText =
        distanceScoreView?.findViewById<TextView>(R.id.scoreLabel)
    val speedingScoreText =
        speedingScoreView?.findViewById<TextView>(R.id.scoreLabel)
    val accelerationScoreText =
        requireView().findViewById<View>(R.id.accelerationScore)
            .findViewById<TextView>(R.id.scoreLabel)
    val brakingScoreText = requireView().findViewById<View>(R.id.brakingScore)
        .findViewById<TextView>(R.id.scoreLabel)
    val corneringScoreText = requireView().findViewById<View>(R.id.corneringScore)
        .findViewById<TextView>(R.id.scoreLabel)


    // These are declared without initializers. Every branch of the when below, including else,
    // assigns all three, which Kotlin's definite-assignment check requires before they are read.
    val goodRange: IntRange
    val averageRange: IntRange
    val badRange: IntRange

    val daysRange = scoreItemView.daysRange
    // daysRange is compared with the first element of each NotificationViewModel period constant,
    // converted to Int. For example, a value equal to LAST_THIRTY_DAYS.first.toInt() takes
    // thresholds from thirtyDaysScoreRange. A good range with from 0 and to 2 becomes the
    // inclusive IntRange 0..2, which holds 0, 1 and 2, while a from greater than its to gives an
    // empty range.
    when (daysRange) {
        NotificationViewModel.LAST_SEVEN_DAYS.first.toInt() -> {
            val sevenDaysScoreRange = eventScoreCategory.sevenDaysRange
            goodRange = IntRange(
                sevenDaysScoreRange.good.from,
                sevenDaysScoreRange.good.to
            )
            averageRange = IntRange(
                sevenDaysScoreRange.average.from,
                sevenDaysScoreRange.average.to
            )
            badRange = IntRange(
                sevenDaysScoreRange.bad.from,
                sevenDaysScoreRange.bad.to
            )
        }
        NotificationViewModel.LAST_THIRTY_DAYS.first.toInt() -> {
            val thirtyDaysScoreRange = eventScoreCategory.thirtyDaysScoreRange
            goodRange = IntRange(
                thirtyDaysScoreRange.good.from,
                thirtyDaysScoreRange.good.to
            )
            averageRange = IntRange(
                thirtyDaysScoreRange.average.from,
                thirtyDaysScoreRange.average.to
            )
            badRange = IntRange(
                thirtyDaysScoreRange.bad.from,
                thirtyDaysScoreRange.bad.to
            )
        }
        NotificationViewModel.LAST_TWELVE_MONTHS.first.toInt() -> {
            val twelveMonthsScoreRange = eventScoreCategory.twelveMonthsScoreRange
            goodRange = IntRange(
                twelveMonthsScoreRange.good.from,
                twelveMonthsScoreRange.good.to
            )
            averageRange = IntRange(
                twelveMonthsScoreRange.average.from,
                twelveMonthsScoreRange.average.to
            )
            badRange = IntRange(
                twelveMonthsScoreRange.bad.from,
                twelveMonthsScoreRange.bad.to
            )
        }
        // Any other range falls back to the seven-day thresholds
        else -> {
            val sevenDaysScoreRange = eventScoreCategory.sevenDaysRange
            goodRange = IntRange(
                sevenDaysScoreRange.good.from,
                sevenDaysScoreRange.good.to
            )
            averageRange = IntRange(
                sevenDaysScoreRange.average.from,
                sevenDaysScoreRange.average.to
            )
            badRange = IntRange(
                sevenDaysScoreRange.bad.from,
                sevenDaysScoreRange.bad.to
            )
        }
    }

    // The distance and each exception count are checked against the same three ranges chosen
    // above. getScoreColor returns a color resource id, which ContextCompat.getColor resolves into
    // a color int against requireContext(); that call throws if the fragment is not attached.
    val distanceScoreColor = ContextCompat.getColor(
        requireContext(), getScoreColor(
            scoreItemView.distance,
            goodRange, averageRange, badRange
        )
    )

    val speedingScoreColor = ContextCompat.getColor(
        requireContext(), getScoreColor(
            scoreItemView.speedingExceptionCount, goodRange, averageRange, badRange
        )
    )


    val accelerationScoreColor = ContextCompat.getColor(
        requireContext(), getScoreColor(
            scoreItemView.accelerationExceptionCount, goodRange, averageRange, badRange
        )
    )
    val brakingScoreColor = ContextCompat.getColor(
        requireContext(), getScoreColor(
            scoreItemView.brakingExceptionCount, goodRange, averageRange, badRange
        )
    )
    val corneringScoreColor = ContextCompat.getColor(
        requireContext(), getScoreColor(
            scoreItemView.corneringExceptionCount, goodRange, averageRange, badRange
        )
    )


    // ColorStateList.valueOf wraps the single color, so the bar's progress tint is the same in
    // every view state and matches its label.
    distanceScoreText?.setTextColor(distanceScoreColor)
    distanceProgressBar?.progressTintList = ColorStateList.valueOf(distanceScoreColor)

    speedingScoreText?.setTextColor(speedingScoreColor)
    speedingProgressBar?.progressTintList = ColorStateList.valueOf(speedingScoreColor)

    distanceScoreText?.setTextColor(distanceScoreColor)
    distanceProgressBar?.progressTintList = ColorStateList.valueOf(distanceScoreColor)

    accelerationScoreText.setTextColor(accelerationScoreColor)
    accelerationProgressBar.progressTintList = ColorStateList.valueOf(accelerationScoreColor)

    brakingScoreText.setTextColor(brakingScoreColor)
    brakingProgressBar.progressTintList = ColorStateList.valueOf(brakingScoreColor)

    corneringScoreText.setTextColor(corneringScoreColor)
    corneringProgressBar.progressTintList = ColorStateList.valueOf(corneringScoreColor)
}

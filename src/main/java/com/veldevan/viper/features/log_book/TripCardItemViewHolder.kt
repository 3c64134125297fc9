/*
 * Fills one trip card from a `Trip`. `bind` sets the business marker, then colours the exception
 * count by the configured rating bands, then writes the label texts.
 */
package com.veldevan.viper.features.log_book

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.models.Trip
import com.veldevan.viper.R
import com.veldevan.viper.utils.ConfigHelper
import com.veldevan.viper.utils.getScoreColor
import kotlin.ranges.IntRange

class TripCardItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tripStartLocationLabel: TextView = itemView.findViewById(R.id.tripStartLocation)
    private val tripDurationLabel: TextView = itemView.findViewById(R.id.tripDuration)

    /**
     * This id comes from the `com.veldevan.lifeDriveBLE` module's `R`, not the app's, so the card
     * layout must contain a view with that id.
     */
    private val tripExceptionCountLabel: TextView = itemView.findViewById(com.veldevan.lifeDriveBLE.R.id.exceptionCountLabel)
    private val tripExceptionCountLogo: ImageView = itemView.findViewById(R.id.exceptionCountLogoTripCard)
    private val notificationCardBusinessMark: View = itemView.findViewById(R.id.notificationCardBusinessMark)

    fun bind(trip: Trip) {
        val exceptionCount = trip.numberOfExceptions
        setBusinessMark(trip.isBusiness)
        setColors(exceptionCount)
        // The second label joins the distance with "km, " and the duration, giving for example
        // "12km, " followed by the duration text.
        setInfoText(trip.startLocation, "${trip.formatedDistance()}km, ${trip.duration}", exceptionCount.toString())
    }

    private fun setBusinessMark(isBusinessTrip: Boolean) {
        // `GONE` also removes the marker's space from the layout, so non-business cards lay out
        // without it.
        notificationCardBusinessMark.visibility = if (isBusinessTrip) View.VISIBLE else View.GONE
    }

    private fun setColors(exceptionCount: Int) {
        // The config categories good, average and bad become the first, second and third ranges
        // passed to `getScoreColor`. `IntRange` includes both ends, so from 0 to 2 covers 0, 1 and
        // 2.
        val ratings = ConfigHelper.getLogBookRatings().score.exceptionCategory
        val excellentExceptionRange = IntRange(ratings.good.from, ratings.good.to)
        val goodExceptionRange = IntRange(ratings.average.from, ratings.average.to)
        val averageExceptionRange = IntRange(ratings.bad.from, ratings.bad.to)
        // `getScoreColor` gives a colour resource id, which is resolved here against the item's
        // context.
        val color = ContextCompat.getColor(
            itemView.context,
            getScoreColor(
                exceptionCount,
                excellentExceptionRange,
                goodExceptionRange,
                averageExceptionRange
            )
        )
        // The same resolved colour is used for the count text and for the tint of its logo, so the
        // two always match.
        tripExceptionCountLabel.setTextColor(color)
        tripExceptionCountLogo.setColorFilter(color)
    }

    private fun setInfoText(startLocation: String, duration: String, exceptionCount: String) {
        tripStartLocationLabel.text = startLocation
        tripDurationLabel.text = duration
        tripExceptionCountLabel.text = exceptionCount
    }
}

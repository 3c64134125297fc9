/*
 * Binds an unfinished trip's start location and its distance and duration to a card.
 */
package com.veldevan.viper.features.log_book.unfinished_trip

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R

class UnfinishedTripCardItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tripStartLocationLabel: TextView = itemView.findViewById(R.id.tripStartLocation)
    private val tripDuration: TextView = itemView.findViewById(R.id.tripDuration)

    fun bind(trip: UnfinishedTrip) {
        tripStartLocationLabel.text = trip.startLocation
        // The distance is already a string and is shown as is, followed by "km". The empty
        // defaults would show just "km, ".
        tripDuration.text = "${trip.distance}km, ${trip.duration}"
    }
}

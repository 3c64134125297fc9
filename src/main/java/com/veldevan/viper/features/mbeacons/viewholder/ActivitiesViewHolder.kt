/*
 * Fills an activity card with its name, date span and beacon names; the TextViews are looked up
 * once when the holder is created and reused on every bind.
 */
package com.veldevan.viper.features.mbeacons.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.ibeacons.model.UserActivity
import com.veldevan.viper.R

import org.joda.time.DateTime

class ActivitiesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val itemActivityTitle = itemView.findViewById<TextView>(R.id.itemActivityTitle)
    private val itemActivityDate = itemView.findViewById<TextView>(R.id.itemActivityDate)
    private val itemActivityBeacons = itemView.findViewById<TextView>(R.id.itemActivityBeacons)

    fun bind(item: UserActivity) {
        itemActivityTitle.text = item.name
        val startTime = DateTime(item.startDate)
        val endTime = DateTime(item.endDate)
        // MMMM is Joda's full month name in the default locale, so a start on 3 March and an end
        // on 10 April reads "March 3 - April 10"; no year is shown.
        itemActivityDate.text =
            "${startTime.toString("MMMM")} ${startTime.dayOfMonth} - ${endTime.toString("MMMM")} ${endTime.dayOfMonth}"

        val listOfBeacons = mutableListOf<String>()
        item.activityBeacons.forEach {
            listOfBeacons.add(it.beacon.name)
        }

        // joinToString separates with ", "; an activity with no beacons leaves this line empty.
        itemActivityBeacons.text = listOfBeacons.joinToString()

    }
}

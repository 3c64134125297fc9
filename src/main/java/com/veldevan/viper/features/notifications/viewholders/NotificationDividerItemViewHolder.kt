/*
 * Fills a group header row with the month, day and year of the group's date, so entries can be
 * grouped by day.
 */
package com.veldevan.viper.features.notifications.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.notifications.model.NotificationDividerItemView
import org.joda.time.DateTime
import java.util.Locale

class NotificationDividerItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val groupTitle = itemView.findViewById<TextView>(R.id.groupTitle)

    fun bind(dividerItem: NotificationDividerItemView) {
        setGroupTitle(dividerItem.dateTime)
    }

    private fun setGroupTitle(date: DateTime) {
        // Uses the DateTime's own zone and the default locale, then uppercases the first letter
        // for locales with lowercase month names.
        groupTitle.text = date.toString("MMMM dd, YYYY").capitalize(Locale.getDefault())
    }
}

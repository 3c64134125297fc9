/*
 * Fills one notification card row from a stored Notification: an icon chosen by its type, its
 * title text and its formatted date. The three views are looked up once, when the holder is built.
 * bind sets all three from a single Notification, so it can be called again when the row is
 * recycled.
 */
package com.veldevan.viper.features.notifications.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.repository.room.entity.Notification
import com.veldevan.viper.utils.ColorHelper
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import timber.log.Timber
import java.util.Locale

class NotificationCardItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val notificationEventLogo = itemView.findViewById<ImageView>(R.id.notificationEventLogo)
    private val notificationEventType = itemView.findViewById<TextView>(R.id.tripStartLocation)
    private val notificationEventDate = itemView.findViewById<TextView>(R.id.notificationEventDate)

    fun bind(notification: Notification) {
        setEventLogo(notification.type)
        setEventType(notification.title)
        setDate(notification.dateTime)
    }

    /**
     * Maps five event types to their icons and tints each icon with the trip icon colour.
     */
    private fun setEventLogo(type: Notification.Type) {
        val resId = when (type) {
            Notification.Type.SPEEDING -> R.drawable.ic_event_speeding
            Notification.Type.DISTRACTION -> R.drawable.ic_phone
            Notification.Type.CORNERING -> R.drawable.ic_event_cornering
            Notification.Type.BRAKING -> R.drawable.ic_event_braking
            Notification.Type.ACCELERATION -> R.drawable.ic_event_acceleration
            else -> null
        }

        // For any other type, no drawable is set, and the ImageView keeps whatever it showed
        // before.
        if (resId != null) {
            val eventLogo = ColorHelper.tintedDrawable(MyApp.getContext(), resId, R.color.trip_icon_color)
            notificationEventLogo.setImageDrawable(eventLogo)
        }
    }

    private fun setEventType(title: String?) {
        notificationEventType.text = title
    }

    private fun setDate(date: DateTime) {
        // The pattern gives the full month name, a two-digit day and 24-hour time, e.g. "March 05,
        // 14:30". It is printed in the device's default time zone, whatever zone the DateTime
        // carries.
        val dtfOut = DateTimeFormat.forPattern("MMMM dd, HH:mm").withZone(DateTimeZone.getDefault())
        val dateText = dtfOut.print(date)
        Timber.d(date.toString())
        // Only the first character is uppercased, for locales whose month names are lowercase.
        notificationEventDate.text = dateText.capitalize(Locale.getDefault())
    }
}

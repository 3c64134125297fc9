/*
 * Renders stored notifications as rows showing a title and a formatted date, and lets each row be
 * deleted. setData sorts a new list newest-first and replaces the contents wholesale. A delete tap
 * removes the entity through NotificationsRoom and from the local list, then notifies the
 * RecyclerView. The content list is the only source of rows, and positions index directly into it.
 */
package com.veldevan.viper.features.all_notifications.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R
import com.veldevan.viper.repository.room.NotificationsRoom
import com.veldevan.viper.repository.room.entity.Notification

import java.util.Comparator

import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class GenericNotificationsAdapter(private var content: MutableList<Notification>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class GenericNotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: Notification) {
            // Formats in the device's default time zone, with the full month name, the day and a
            // 24-hour time.
            val dateformat = DateTimeFormat.forPattern("MMMM dd, HH:mm").withZone(DateTimeZone.getDefault())
            itemView.findViewById<TextView>(R.id.genericNotificationType).text = item.title
            itemView.findViewById<TextView>(R.id.genericNotificationDate).text = item.dateTime.toString(dateformat)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericNotificationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_generic_notification, parent, false)
        return GenericNotificationViewHolder(view)
    }

    override fun getItemCount(): Int = content.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currRecord = content[position]
        // onCreateViewHolder only creates this holder type, so every row passes this check.
        if (holder is GenericNotificationViewHolder) {
            holder.bind(currRecord)
            // The click uses the holder's current position at click time.
            holder.itemView.findViewById<ImageView>(R.id.genericNotificationDelete).setOnClickListener {
                val currentPosition = holder.adapterPosition
                // NO_POSITION appears when the row is already removed or a layout is pending;
                // returning early avoids indexing content with -1.
                if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                // Deleted from storage while the index is still valid, before removeAt shifts the
                // list.
                NotificationsRoom.delete(content[currentPosition])
                content.removeAt(currentPosition)
                notifyItemRemoved(currentPosition)
                // Rebinds the rows after the removed one at their
                // new, shifted positions.
                notifyItemRangeChanged(currentPosition, content.size)
            }
        }
    }

    fun setData(notificationsList: MutableList<Notification>?) {
        // A null list is ignored and the current rows stay.
        notificationsList?.let {
            // Newest notifications first
            it.sortWith(Comparator { left: Notification, right: Notification -> right.dateTime.compareTo(left.dateTime)})
            content = it.toMutableList()
            notifyDataSetChanged()
        }
    }
}

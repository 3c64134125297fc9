/*
 * Shows one mixed list of trips, unfinished trips, notification/event pairs and date dividers.
 * getItemViewType maps each element's runtime class to a layout resource id. onCreateViewHolder
 * inflates that id and picks the matching holder. onBindViewHolder casts the element back to its
 * type, binds it and attaches a click handler that forwards to the matching optional listener. The
 * list passed in is changed in place by clear and addUnfinishedTrip.
 */
package com.veldevan.viper.features.notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.models.Event
import com.veldevan.portalapiclient.models.Trip
import com.veldevan.viper.R
import com.veldevan.viper.features.log_book.TripCardItemViewHolder
import com.veldevan.viper.features.log_book.unfinished_trip.UnfinishedTrip
import com.veldevan.viper.features.log_book.unfinished_trip.UnfinishedTripCardItemViewHolder
import com.veldevan.viper.features.notifications.model.NotificationDividerItemView
import com.veldevan.viper.features.notifications.viewholders.NotificationCardItemViewHolder
import com.veldevan.viper.features.notifications.viewholders.NotificationDividerItemViewHolder
import com.veldevan.viper.repository.room.entity.Notification

class NotificationAdapter(
    private val items: ArrayList<Any>,
    private val daysRange: Int? = null,
    private val notificationEventClickListener: NotificationEntryClickListener? = null,
    private val logBookEntryClickListener: LogBookEntryClickListener? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These layout ids also serve as the view type values, so one number decides both the layout
     * to inflate and the holder class to use.
     */
    private val itemTripCard = R.layout.item_trip_card
    private val itemUnfinishedTripCard = R.layout.item_unfinished_trip_card
    private val itemNotificationCard = R.layout.item_notification_card
    private val itemNotificationDivider = R.layout.item_notification_date_divider

    /**
     * Removes all items from the list
     */
    fun clear() {
        items.clear()
        this.notifyDataSetChanged()
    }

    /**
     * Add unfinished trip card on top list view
     */
    fun addUnfinishedTrip(unfinishedTrip: UnfinishedTrip) {
        // Inserting at index 0 moves every existing item down by one. notifyItemInserted(0) lets
        // the list add only the new row instead of rebinding all rows.
        items.add(0, unfinishedTrip)
        this.notifyItemInserted(0)
    }

    override fun getItemViewType(position: Int): Int {
        // Notification rows are stored as Pair<Notification, Event>, and a Pair is not a
        // Notification. They therefore reach the card type through the else branch, like any other
        // class not listed, and onBindViewHolder casts them to that Pair.
        return when (items[position]) {
            is Trip -> itemTripCard
            is UnfinishedTrip -> itemUnfinishedTripCard
            is Notification -> itemNotificationCard
            is NotificationDividerItemView -> itemNotificationDivider
            else -> itemNotificationCard
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Because viewType is a layout id, it is passed straight to inflate.
        val view: View = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            itemTripCard -> TripCardItemViewHolder(view)
            itemUnfinishedTripCard -> UnfinishedTripCardItemViewHolder(view)
            itemNotificationCard -> NotificationCardItemViewHolder(view)
            itemNotificationDivider -> NotificationDividerItemViewHolder(view)
            else -> throw IllegalStateException("No ViewHolder found for viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.run {
            when (this) {
                is NotificationCardItemViewHolder -> {
                    // Only the Notification is displayed here, while a click delivers the Event
                    // from the same pair.
                    val notificationEvent = items[position] as Pair<Notification, Event>
                    setNotificationClickListener(holder, notificationEvent)
                    this.bind(notificationEvent.first)
                }
                is NotificationDividerItemViewHolder -> {
                    val item = items[position] as NotificationDividerItemView
                    this.bind(item)
                }
                is TripCardItemViewHolder -> {
                    val trip = items[position] as Trip
                    setTripClickListener(this, trip)
                    this.bind(trip)
                }
                is UnfinishedTripCardItemViewHolder -> {
                    val trip = items[position] as UnfinishedTrip
                    setUnfinishedTripClickListener(this, trip)
                    this.bind(trip)
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    private fun setNotificationClickListener(
        holder: RecyclerView.ViewHolder,
        notificationEvent: Pair<Notification, Event>
    ) {
        holder.itemView.setOnClickListener {
            // adapterPosition is NO_POSITION when the holder no longer matches an item in the
            // data, for example while it is being removed. A click in that state is ignored.
            val position = holder.adapterPosition
            // Distraction notifications are shown in the list but never forward a click.
            val isClickeable = notificationEvent.first.type != Notification.Type.DISTRACTION
            if (position != RecyclerView.NO_POSITION && isClickeable) {
                notificationEventClickListener?.onNotificationEntryClicked(notificationEvent.second)
            }
        }
    }

    /**
     * Uses the same position check as notifications, but with no type filter, so every bound trip
     * card forwards its Trip.
     */
    private fun setTripClickListener(holder: TripCardItemViewHolder, trip: Trip) {
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                logBookEntryClickListener?.onLogBookEntryClicked(trip)
            }
        }
    }

    private fun setUnfinishedTripClickListener(holder: UnfinishedTripCardItemViewHolder, trip: UnfinishedTrip) {
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                // Kotlin picks the UnfinishedTrip overload of onLogBookEntryClicked from the
                // argument's static type.
                logBookEntryClickListener?.onLogBookEntryClicked(trip)
            }
        }
    }

    interface NotificationEntryClickListener {
        fun onNotificationEntryClicked(notificationEvent: Event)
    }

    /**
     * An implementer handles both card kinds through one interface, with the overloads told apart
     * by parameter type.
     */
    interface LogBookEntryClickListener {
        fun onLogBookEntryClicked(trip: Trip)
        fun onLogBookEntryClicked(unfinishedTrip: UnfinishedTrip)
    }
}

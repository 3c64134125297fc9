/*
 * Shows user activities in a RecyclerView where the slot at position 0 is a create-new-activity
 * button and every later position is an activity card. The view type returned for a position is
 * itself a layout resource ID, which onCreateViewHolder inflates directly, wrapping either layout
 * in ActivitiesViewHolder. Binding sends taps outward: edit taps on a card go to the
 * ItemClickListener with the holder's position, and taps on the create button go to
 * NewActivityClickListener.
 */
package com.veldevan.viper.features.mbeacons.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.ibeacons.model.UserActivity
import com.veldevan.viper.R
import com.veldevan.viper.features.mbeacons.viewholder.ActivitiesViewHolder
import com.veldevan.viper.interfaces.ItemClickListener

class ActivitiesAdapter(private val items: ArrayList<UserActivity>,
                        private val itemClickListener: ItemClickListener,
                        private val newActivityClickListener: NewActivityClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface NewActivityClickListener {
        fun onNewActivityClick()
    }

    companion object {
        /**
         * Fixed slot of the create button; getItemViewType and onBindViewHolder both test against
         * it, so they must agree on this value.
         */
        const val ADD_NEW_ACTIVITY_POSITION = 0
    }
    private val itemActivitiesCard = R.layout.item_activities_card
    private val itemNewActivityButton = R.layout.button_new_activity


    override fun getItemViewType(position: Int): Int {
        return if (position == ADD_NEW_ACTIVITY_POSITION) itemNewActivityButton else itemActivitiesCard
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(viewType, parent, false)
        return ActivitiesViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if(position != ADD_NEW_ACTIVITY_POSITION && holder is ActivitiesViewHolder) {
            val itemActivityEditButton = holder.itemView.findViewById<TextView>(R.id.itemActivityEditButton)
            holder.bind(item)
            itemActivityEditButton.setOnClickListener {
                // Read at click time rather than captured at bind, so the index reported follows
                // any moves made since the row was bound.
                val adapterPosition = holder.adapterPosition
                itemClickListener.onClick(adapterPosition)
            }
        } else {
            val itemActivityCreateButton = holder.itemView.findViewById<TextView>(R.id.itemActivityCreateButton)
            itemActivityCreateButton.setOnClickListener { newActivityClickListener.onNewActivityClick() }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

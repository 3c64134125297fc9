/*
 * Looks up the title and separator views once per row. bind sets the title text and colours it
 * according to the item's selected flag.
 */
package com.veldevan.viper.features.parallax_picker

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R

class ParallaxPickerViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private val itemTitleTextView: TextView = itemView.findViewById(R.id.itemPickerTitle)
    private val separatorView: View = itemView.findViewById(R.id.itemPickerSeperator)

    fun bind(item: ParallaxPickerItemView) {

        itemTitleTextView.text = item.title
        // Choose the appropriate color for the item title text view
        if (item.selected) {
            itemTitleTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.vehicle_picker_item_selected_text_color
                )
            )
        } else {
            itemTitleTextView.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.vehicle_picker_text_color
                )
            )
        }
        // The separator is hidden only above the first row. It uses INVISIBLE rather than GONE so
        // that every row keeps the same height, and the else branch restores it because holders
        // are recycled across positions.
        if (adapterPosition == 0) {
            separatorView.visibility = View.INVISIBLE
        } else {
            separatorView.visibility = View.VISIBLE
        }
    }
}

/*
 * Shows a list of ScreenType entries as RecyclerView rows with their titles, and gives the row
 * equal to selectedItem the selected color, font and selected state while every other row gets the
 * normal ones. A tap on a row goes through performClick. performClick first updates the selection
 * for screens that are not activities and redraws every row, then tells the optional listener.
 * setItems swaps the whole list and redraws.
 */
package com.veldevan.viper.features.navigation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.model.ScreenType

/**
 * Shared Adapter for the Side Menu and Tab Bar menu
 */
class NavigationAdapter(
    private var items: List<ScreenType>,
    var selectedItem: ScreenType?,
    private val context: Context,
    private val listener: OnItemClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the list changes. selectedItem is kept even if it is not in the new list, and in that
     * case no row is styled as selected.
     */
    fun setItems(newItems: List<ScreenType>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_navigation_item, parent, false)
        return NavigationItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates NavigationItemViewHolder, so this check passes for every
        // holder from this adapter.
        if (holder is NavigationItemViewHolder) {
            val item: ScreenType = items[position]
            holder.itemTitleTextView.text = context.getText(item.titleResId)

            // When selectedItem is null, every row takes the unselected branch. Both branches set
            // the selected state, color and font, because a recycled holder keeps the styling of
            // the row it showed before.
            if (selectedItem == item) {
                holder.itemTitleTextView.isSelected = true
                holder.itemTitleTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.navigation_text_color_selected
                    )
                )
                holder.itemView.isSelected = true

                val font = ResourcesCompat.getFont(context, R.font.navigation_item_selected)
                holder.itemTitleTextView.typeface = font
            } else {
                holder.itemTitleTextView.isSelected = false
                holder.itemView.isSelected = false
                holder.itemTitleTextView.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.navigation_text_color
                    )
                )
                val font = ResourcesCompat.getFont(context, R.font.navigation_item)
                holder.itemTitleTextView.typeface = font
            }

            // The lambda captures the item bound at this moment, and the next bind of this holder
            // replaces it.
            holder.itemView.setOnClickListener { performClick(item) }
        }

    }

    /**
     * The selection changes before the listener runs, so the listener already sees the new
     * selectedItem.
     */
    fun performClick(screenType: ScreenType) {
        changeSelectedMenuItem(screenType)
        listener?.onItemClick(screenType)
    }

    fun changeSelectedMenuItem(screenType: ScreenType) {
        // Screens with isActivity set never become selectedItem, so the highlight stays on the
        // previous screen, but every row is still redrawn.
        if (!screenType.isActivity)
            selectedItem = screenType

        notifyDataSetChanged()
    }

    inner class NavigationItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemTitleTextView: TextView = view.findViewById(R.id.titleTextView)
    }

    interface OnItemClickListener {
        fun onItemClick(item: ScreenType)
    }

}

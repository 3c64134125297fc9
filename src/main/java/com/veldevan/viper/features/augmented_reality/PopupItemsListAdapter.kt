/*
 * Backs a list of LocationItem rows, showing each item's name and passing a tapped row's item to
 * the click listener; setData replaces the whole list in place.
 */
package com.veldevan.viper.features.augmented_reality

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.veldevan.viper.R
import com.veldevan.viper.features.location.LocationItem

class PopupItemsListAdapter(private val clickListener: ARActivity.PopupItemClickListener) : BaseAdapter() {

    private val itemsList = mutableListOf<LocationItem>()

    fun setData(list: List<LocationItem>) {
        itemsList.clear()
        itemsList.addAll(list)
    }

    /**
     * Reuses convertView when given; the click listener is set again on every call, so a recycled
     * row reports the item it now shows.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rowView = convertView ?: LayoutInflater.from(parent.context)
            .inflate(R.layout.ar_list_item, parent, false)
        val item = getItem(position)
        val text = rowView.findViewById<TextView>(R.id.text1)
        text?.let { it.text = item.itemName }
        rowView.setOnClickListener {
            clickListener.onItemClicked(item)
        }
        return rowView
    }

    override fun getItem(position: Int): LocationItem {
        return itemsList[position]
    }

    /**
     * Ids are the row positions, so the same item can get a different id after setData.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return itemsList.size
    }
}

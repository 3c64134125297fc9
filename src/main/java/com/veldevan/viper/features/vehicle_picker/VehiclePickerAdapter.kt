/*
 * Shows insured vehicles one per row and passes taps on any vehicle other than the selected one to
 * the supplied listener. A row whose vehicle id matches the selected vehicle's id uses the
 * selected text color and cannot be tapped, and the first row hides its separator.
 */
package com.veldevan.viper.features.vehicle_picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp

class VehiclePickerAdapter(
    private val items: List<InsuredVehicle>,
    private val selectedItem: InsuredVehicle,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Looks up the row's title and separator views once, when the row is inflated, so binding does
     * not search the view tree again.
     */
    inner class VehiclePickerItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemTitleTextView: TextView = view.findViewById(R.id.titleTextView)
        val separatorView: View = view.findViewById(R.id.separatorView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = R.layout.item_vehicle_picker
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(layoutId, parent, false)
        return VehiclePickerItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VehiclePickerItemViewHolder) {
            val item = items[position]
            holder.itemTitleTextView.text = item.fullFriendlyName
            // Rows are matched by vehicle id rather than object identity, so a separate
            // InsuredVehicle instance with the same id still counts as selected.
            val color = if (item.vehicle.id == selectedItem.vehicle.id) {
                // Holders are recycled, so this clears any listener left from an earlier bind to
                // an unselected vehicle; without it, tapping the selected row could still fire.
                holder.itemView.setOnClickListener(null)
                R.color.vehicle_picker_item_selected_text_color
            } else {
                holder.itemView.setOnClickListener { listener.onItemClick(items[position]) }
                R.color.vehicle_picker_text_color
            }
            holder.itemTitleTextView.setTextColor(
                ContextCompat.getColor(MyApp.context, color)
            )
            // INVISIBLE rather than GONE hides the first row's separator but keeps its space in
            // the layout.
            holder.separatorView.visibility = if (position == 0) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(item: InsuredVehicle)
    }

}

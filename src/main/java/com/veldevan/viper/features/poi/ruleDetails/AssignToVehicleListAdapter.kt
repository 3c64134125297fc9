/*
 * Shows each vehicle row with its name and a switch, and keeps the selection inside the row
 * objects themselves. bind copies an item's selected flag onto the switch and writes later toggles
 * back to that same item. getSelectedItemsIds then reads those flags from the list the activity
 * passed in.
 */
package com.veldevan.viper.features.poi.ruleDetails

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.poi.accordion.models.SelectableChildItem

class AssignToVehicleListAdapter(private val data: List<SelectableChildItem>) :
    RecyclerView.Adapter<AssignToVehicleListAdapter.RuleReachAnotherLocationViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AssignToVehicleListAdapter.RuleReachAnotherLocationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.accordion_selection_view, parent, false)
        return AssignToVehicleListAdapter.RuleReachAnotherLocationViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: AssignToVehicleListAdapter.RuleReachAnotherLocationViewHolder,
        position: Int
    ) {
        holder.bind(data[position])
    }

    /**
     * Ids come back in list order, one per selected row. For example, rows tagged 3, 5 and 7, with
     * 5 and 7 switched on, give [5, 7].
     */
    fun getSelectedItemsIds(): IntArray {
        return data.filter { it.selected }.map { it.tag }.toIntArray()
    }

    class RuleReachAnotherLocationViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Both views are nullable lookups, so if the layout lacks one, bind just skips it.
         */
        val titleTextView: TextView? = itemView.findViewById(R.id.child_title_text_view)
        val switch: SwitchCompat? = itemView.findViewById(R.id.item_switch)

        fun bind(vehicleItem: SelectableChildItem) {
            titleTextView?.text = vehicleItem.name
            switch?.apply {
                // The listener is cleared first because a recycled switch still holds the previous
                // item's listener. Otherwise, setting isChecked would write this item's state into
                // that old item.
                setOnCheckedChangeListener(null)
                isChecked = vehicleItem.selected
                setOnCheckedChangeListener { _, isChecked ->
                    vehicleItem.selected = isChecked
                }
            }
        }
    }
}

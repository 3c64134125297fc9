/*
 * RecyclerView holder for a group header row: it looks up the groupTitle TextView once at
 * construction, and bind replaces that view's text.
 */
package com.veldevan.viper.features.vehicles_shares.viewholders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R

class VehiclesSharesHeaderViewHolder (itemView: View): RecyclerView.ViewHolder(itemView) {
    private val headerTitle: TextView = itemView.findViewById(R.id.groupTitle)

    fun bind(title: String) {
        headerTitle.text = title
    }
}

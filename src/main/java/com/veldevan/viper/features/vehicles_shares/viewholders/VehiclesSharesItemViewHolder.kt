/*
 * Binds one share row to a RecyclerView item. bind sets the title text and colour and the logo
 * from the item's type, then wires the close button to pass that same item to the remove listener
 * given at construction. The views are looked up once, when the holder is created.
 */
package com.veldevan.viper.features.vehicles_shares.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R
import com.veldevan.viper.features.vehicles_shares.model.ListItemView
import com.veldevan.viper.interfaces.VehiclesSharingRemoveClickListener

class VehiclesSharesItemViewHolder (
    itemView: View,
    private val itemRemoveClickListener: VehiclesSharingRemoveClickListener
) : RecyclerView.ViewHolder(itemView) {

    private val vehiclesSharesLogo: ImageView = itemView.findViewById(R.id.vehiclesSharesLogo)
    private val vehiclesSharesTitle: TextView = itemView.findViewById(R.id.vehiclesSharesTitle)
    private val vehiclesSharesCloseButton: ImageView = itemView.findViewById(R.id.vehiclesSharesCloseButton)

    fun bind(item: ListItemView) {
        setVehicleName(item.vehicleName, item.type)
        setVehicleSharingLogo(item.type)

        // The click listener is replaced on each bind, so a recycled holder reports the item it
        // currently shows and not an earlier one.
        vehiclesSharesCloseButton.setOnClickListener {
            itemRemoveClickListener.onRemoveClicked(item)
        }
    }

    // type 1 is the user's own vehicle, type 2 a vehicle shared with the user
    private fun setVehicleSharingLogo(type: Int) {
        val context = itemView.context
        val myDrawable  = ContextCompat.getDrawable(context, R.drawable.ic_share)
        val sharedDrawable  = ContextCompat.getDrawable(context, R.drawable.rotated_ic_share)
        // Any type other than 1 falls back to the rotated share icon, so type 3 shows the same
        // icon as type 2.
        val drawable = when (type) {
            1 -> myDrawable
            2 -> sharedDrawable
            else -> sharedDrawable
        }

        vehiclesSharesLogo.setImageDrawable(drawable)
    }

    private fun setVehicleName(title: String, type: Int) {
        vehiclesSharesTitle.text = title
        // For types other than 1 and 2, the text colour stays at whatever value the view already
        // had.
        when (type) {
            1 -> {
                vehiclesSharesTitle
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.vehicle_shares_title_my))
            }
            2 -> {
                vehiclesSharesTitle
                    .setTextColor(ContextCompat.getColor(itemView.context, R.color.vehicle_shares_title_shared))
            }
        }
    }
}

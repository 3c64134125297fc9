/*
 * Flattens a list of SharesView entries into one RecyclerView list in which each share gives a
 * header row, then rows for its myVehicles entries, then rows for its personVehicles entries. Each
 * row's view type is the layout resource to inflate, so getItemViewType and onCreateViewHolder
 * must agree on the same two layout ids. Item rows get the remove click listener through their
 * view holder.
 */
package com.veldevan.viper.features.vehicles_shares

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R
import com.veldevan.viper.features.vehicles_shares.model.ListItemView
import com.veldevan.viper.features.vehicles_shares.model.SharesView
import com.veldevan.viper.features.vehicles_shares.viewholders.VehiclesSharesHeaderViewHolder
import com.veldevan.viper.features.vehicles_shares.viewholders.VehiclesSharesItemViewHolder
import com.veldevan.viper.interfaces.VehiclesSharingRemoveClickListener

class VehiclesSharesAdapter(
    private val itemRemoveClickListener: VehiclesSharingRemoveClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Flat row list read by every binding method; setContent rebuilds it from scratch and clear
     * empties it.
     */
    private val sharePersonsList = ArrayList<ListItemView>()

    private val vehiclesSharesCard = R.layout.item_vehicles_shares_card
    private val vehiclesSharesHeaderCard = R.layout.item_vehicles_shares_header_card

    fun clear() {
        sharePersonsList.clear()
        notifyDataSetChanged()
    }

    /**
     * Replaces all rows. For example, one share with two myVehicles entries and one personVehicles
     * entry yields four rows: a header, two my-vehicle rows and one person-vehicle row. Each
     * entry's value is passed as the third ListItemView argument and its key as the fourth.
     */
    fun setContent(shares: ArrayList<SharesView>) {
        sharePersonsList.clear()
        shares.forEach { share ->
            val listItemViewHeader = ListItemView(ITEM_TYPE_HEADER,share.name,"",0)
            sharePersonsList.add(listItemViewHeader)
            share.myVehicles.forEach { entry ->
                val listItemViewMyVehicle = ListItemView(ITEM_TYPE_MY_VEHICLE,share.name,entry.value, entry.key)
                sharePersonsList.add(listItemViewMyVehicle)
            }
            share.personVehicles.forEach { entry ->
                val listItemViewPersonVehicle = ListItemView(ITEM_TYPE_PERSON_VEHICLE,share.name,entry.value, entry.key)
                sharePersonsList.add(listItemViewPersonVehicle)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is itself a layout resource id, as returned by getItemViewType.
        val layoutId = viewType
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(layoutId, parent, false)

        return when (viewType) {
            vehiclesSharesHeaderCard -> VehiclesSharesHeaderViewHolder(view)
            vehiclesSharesCard -> VehiclesSharesItemViewHolder(view, itemRemoveClickListener)
            else -> throw IllegalStateException("No ViewHolder found for viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VehiclesSharesHeaderViewHolder) {
            val sharePersonListItem = sharePersonsList[position]
            holder.bind(sharePersonListItem.userName)
        } else if (holder is VehiclesSharesItemViewHolder) {
            val sharePersonsItem = sharePersonsList[position]
            holder.bind(item = sharePersonsItem)
        }
    }

    override fun getItemCount(): Int {
        return sharePersonsList.size
    }

    override fun getItemViewType(position: Int): Int {
        val sharePersonsItem = sharePersonsList[position]
        // Both ITEM_TYPE_MY_VEHICLE and ITEM_TYPE_PERSON_VEHICLE rows use the same card layout;
        // only headers get a different one.
        return if (sharePersonsItem.type != ITEM_TYPE_HEADER) {
            vehiclesSharesCard
        } else {
            vehiclesSharesHeaderCard
        }
    }

    companion object {
        const val ITEM_TYPE_HEADER = 0
        const val ITEM_TYPE_MY_VEHICLE = 1
        const val ITEM_TYPE_PERSON_VEHICLE = 2
    }
}

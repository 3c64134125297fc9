/*
 * Displays beacons as cards in a RecyclerView and forwards taps to a BeaconClickListener. The
 * adapter holds the caller's list and changes it in place, so both update methods clear and refill
 * that same list before notifying the view. Every card uses one layout, and click listeners are
 * reattached on each bind with that position's beacon captured.
 */
package com.veldevan.viper.features.mbeacons.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.viper.R
import com.veldevan.viper.features.mbeacons.viewholder.BeaconsViewHolder

class BeaconsAdapter(val items: ArrayList<ScpBeacon>, private val itemClickListener: BeaconClickListener): RecyclerView.Adapter<BeaconsViewHolder>() {
    private val itemBeaconsCard = R.layout.item_beacons_card

    interface BeaconClickListener {
        fun onBeaconClicked(beacon: ScpBeacon)
        fun onBeaconPairUnpairButtonClicked(beacon: ScpBeacon)
    }

    /**
     * Replaces all contents and redraws every row, whatever the old size.
     */
    fun onBeaconsUpdate(beacons: ArrayList<ScpBeacon>) {
        items.clear()
        items.addAll(beacons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeaconsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(itemBeaconsCard, parent, false)
        return BeaconsViewHolder(view)
    }

    override fun onBindViewHolder(holder: BeaconsViewHolder, position: Int) {
        val beacon = items[position]
        setClickListener(holder, beacon)
        holder.bind(beacon)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun setClickListener(holder: BeaconsViewHolder, beacon: ScpBeacon){
        val itemBeaconsButton = holder.itemView.findViewById<TextView>(R.id.itemBeaconsButton)
        val beaconEditCardRoot = holder.itemView.findViewById<ConstraintLayout>(R.id.beaconEditCardRoot)
        // A card tap is reported only for a paired beacon, while the pair/unpair button reports
        // for either state.
        beaconEditCardRoot.setOnClickListener {
            if (beacon.paired) {
                itemClickListener.onBeaconClicked(beacon)
            }
        }
        itemBeaconsButton.setOnClickListener {
            itemClickListener.onBeaconPairUnpairButtonClicked(beacon)
        }
    }


    fun onContentUpdate(updatedItems: List<ScpBeacon>) {
        // From an empty list this announces an insert range, e.g. three new beacons give
        // notifyItemRangeInserted(0, 3); otherwise it falls back to a full refresh.
        if (items.isEmpty()) {
            items.addAll(updatedItems)
            notifyItemRangeInserted(0, updatedItems.size)
        } else {
            items.clear()
            items.addAll(updatedItems)
            notifyDataSetChanged()
        }

    }
}

/*
 * Shows a caller-owned list of BeaconView rows, inflating device_list_item for each holder and
 * passing taps back through BeaconClickListener. The items list is shared state: it is public and
 * is changed in place by onContentUpdate.
 */
package com.veldevan.viper.features.device_installation.ui.misc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R

internal class BeaconsAdapter(
	val items: ArrayList<BeaconView>,
	private val itemClickListener: BeaconClickListener
) : RecyclerView.Adapter<BeaconViewHolder>() {
	private val itemBeaconCard: Int

	interface BeaconClickListener {
		fun onBeaconClicked(beacon: BeaconView)
	}

	init {
		itemBeaconCard = R.layout.device_list_item
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BeaconViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(itemBeaconCard, parent, false)
		return BeaconViewHolder(view)
	}

	override fun onBindViewHolder(holder: BeaconViewHolder, position: Int) {
		val beacon = items[position]
		// The listener captures this position's item, so it is reattached on every bind to keep
		// recycled rows reporting their current beacon.
		setClickListener(holder, beacon)
		holder.bind(beacon)
	}

	override fun getItemCount() = items.size

	private fun setClickListener(holder: BeaconViewHolder, beacon: BeaconView) {
		val view: ConstraintLayout = holder.itemView.findViewById(R.id.beaconCardRoot)
		view.setOnClickListener {
			itemClickListener.onBeaconClicked(beacon)
		}
	}

	/**
	 * Replaces the adapter content; a first fill is announced as a range insert, later ones as a full refresh
	 */
	fun onContentUpdate(updatedItems: List<BeaconView>) {
		if (items.isEmpty()) {
			items.addAll(updatedItems)
			// For example, 0 items followed by an update with 5 items gives
			// notifyItemRangeInserted(0, 5).
			notifyItemRangeInserted(0, updatedItems.size)
		} else {
			// Any later update, including one to an empty list, swaps the whole content and
			// triggers a full refresh.
			items.clear()
			items.addAll(updatedItems)
			notifyDataSetChanged()
		}
	}
}

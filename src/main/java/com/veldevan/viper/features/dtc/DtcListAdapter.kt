/*
 * Shows a fixed list of DTC records as cards in a RecyclerView and reports taps, by adapter
 * position, to an ItemClickListener. The list is never changed after construction, so the fragment
 * builds a new adapter each time a non-empty list arrives.
 */
package com.veldevan.viper.features.dtc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.models.Dtc
import com.veldevan.viper.R
import com.veldevan.viper.interfaces.ItemClickListener

/**
 * Items must be an ArrayList; the adapter only reads it.
 */
internal class DtcListAdapter(private val items: ArrayList<Dtc>, private val itemClickListener: ItemClickListener) : RecyclerView.Adapter<DtcListItemViewHolder>() {
	private val itemDtcCard: Int = R.layout.item_dtc_card

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DtcListItemViewHolder {
		val view: View = LayoutInflater.from(parent.context).inflate(itemDtcCard, parent, false)
		val viewHolder = DtcListItemViewHolder(view)

		viewHolder.itemView.setOnClickListener {
			// The position is read at click time, not when the holder is created, because a holder
			// is reused for many positions. NO_POSITION, for example while the item is being
			// removed, is ignored.
			val position = viewHolder.adapterPosition
			if (position != RecyclerView.NO_POSITION) itemClickListener.onClick(position)
		}

		return viewHolder
	}

	override fun onBindViewHolder(holder: DtcListItemViewHolder, position: Int) {
		val item: Dtc = items[position]
		holder.bind(item)
	}

	override fun getItemCount(): Int = items.size
}

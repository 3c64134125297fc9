/*
 * Renders one BeaconView row. The holder looks up its title, progress bar and paired icon once at
 * construction, and bind then fills the title and toggles those views from the item's ViewMode.
 * Because holders are recycled, every branch sets the typeface and both visibilities, so nothing
 * from a previously bound row survives.
 */
package com.veldevan.viper.features.device_installation.ui.misc

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R

internal class BeaconViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	private val beaconCardTitle: TextView
	private val beaconCardProgressBar: ProgressBar
	private val beaconCardSuccessfullyPaired: ImageView

	init {
		beaconCardTitle = itemView.findViewById(R.id.beaconCardTitle)
		beaconCardProgressBar = itemView.findViewById(R.id.beaconCardProgressBar)
		beaconCardSuccessfullyPaired = itemView.findViewById(R.id.beaconCardSuccessfullyPaired)
	}

	/**
	 * Binds the data to View elements. Sets the visibility and style of the individual elements
	 */
	fun bind(item: BeaconView) {
		// A null licensePlate is written into the text as "null". The MAC address comes from the
		// library beacon object.
		beaconCardTitle.text = "${item.licensePlate}\nMAC: ${item.beacon.macAddress}"
		// The description copies the full two-line title so screen readers announce the same text.
		beaconCardTitle.contentDescription = beaconCardTitle.text

		// set visibility based on item's viewstate
		when (item.viewState) {
			BeaconView.ViewMode.LOADING -> {
				beaconCardTitle.setTypeface(null, Typeface.NORMAL)
				beaconCardProgressBar.visibility = View.VISIBLE
				beaconCardSuccessfullyPaired.visibility = View.GONE
			}
			BeaconView.ViewMode.PAIRED -> {
				beaconCardTitle.setTypeface(null, Typeface.BOLD)
				beaconCardProgressBar.visibility = View.GONE
				beaconCardSuccessfullyPaired.visibility = View.VISIBLE
			}
			BeaconView.ViewMode.NONE -> {
				beaconCardTitle.setTypeface(null, Typeface.NORMAL)
				beaconCardProgressBar.visibility = View.GONE
				beaconCardSuccessfullyPaired.visibility = View.GONE
			}
		}
	}
}

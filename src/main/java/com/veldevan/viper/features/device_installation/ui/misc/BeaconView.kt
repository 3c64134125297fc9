package com.veldevan.viper.features.device_installation.ui.misc

import com.veldevan.ibeacons.model.ScpBeacon

/**
 * A data class representation an individual beacon item within RecyclerView
 *
 * @property [beacon][ScpBeacon] object as provided by library
 * @property [subscriptionId] of a beacon allocated on the backend
 * @property [subscriptionUnitSerialNumber] of a beacon device
 * @property [licensePlate] of a beacon device
 * @property [viewState][ViewMode] preferred mode for adapter
 *
 */
data class BeaconView(
	val beacon: ScpBeacon,
	val subscriptionId: Int,
	val subscriptionUnitSerialNumber: String?,
	val licensePlate: String?,
	var viewState: ViewMode = ViewMode.NONE
) {
	/**
	 * A helper enum to specify the current view mode of a beacon ViewHolder
	 */
	enum class ViewMode {
		/**
		 * Each constant sets one combination of typeface and visibility in BeaconViewHolder.bind,
		 * so a new constant needs its own branch there.
		 */
		NONE, LOADING, PAIRED
	}
}

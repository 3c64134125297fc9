/*
 * Fills one DTC card: the error code and message in one line, and the creation time in another.
 */
package com.veldevan.viper.features.dtc

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.models.Dtc
import com.veldevan.viper.R
import org.joda.time.DateTime

internal class DtcListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
	private val itemInfo: TextView = itemView.findViewById(R.id.dtcInfo)
	private val itemDate: TextView = itemView.findViewById(R.id.dtcDate)

	fun bind(item: Dtc) {
		val dateTime = DateTime(item.dateCreated)

		itemInfo.text = "${item.errorCode} : ${item.message}"
		// The pattern gives the full month name, the day and 24-hour time with no year, for
		// example "March 05, 14:30".
		itemDate.text = dateTime.toString("MMMM dd, HH:mm")
	}
}

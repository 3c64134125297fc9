/*
 * Renders one beacon card: name, ID, pair/unpair label, in-range text and a tinted logo. A beacon
 * counts as present when it reports itself in range or when the scanner's beacon manager says it
 * is connected, and that one test drives both the logo tint and the range text. Views are
 * recycled, so each branch sets every view it touches rather than leaving values from an earlier
 * bind.
 */
package com.veldevan.viper.features.mbeacons.viewholder

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.ibeacons.model.ScpBeacon
import com.veldevan.ibeacons.scpBluetoothScanner.SCPBluetoothScannerManager
import com.veldevan.viper.R

class BeaconsViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
    private val itemTitle = itemView.findViewById<TextView>(R.id.itemBeaconsTitle)
    private val itemBeaconsId = itemView.findViewById<TextView>(R.id.itemBeaconsId)
    private val itemBeaconsButton = itemView.findViewById<TextView>(R.id.itemBeaconsButton)
    private val itemBeaconsTripStatusInfo = itemView.findViewById<TextView>(R.id.itemBeaconsTripStatusInfo)
    private val itemBeaconInRange = itemView.findViewById<TextView>(R.id.itemBeaconInRange)
    private val itemBeaconsLogoImage = itemView.findViewById<ImageView>(R.id.itemBeaconsLogoImage)

    fun bind(item: ScpBeacon){
        val context = itemView.context
        var title = item.name
        var beaconId = "ID: ${item.minorId}"
        var beaconState = ""
        var beaconIsInRange = ""

        val sBeaconManager = SCPBluetoothScannerManager.retrieveInstance()?.sBeaconManager
        // Stays null when there is no scanner instance or beacon manager; later checks compare
        // with true, so null acts as not connected.
        val isSBeaconConnected = if(sBeaconManager != null) sBeaconManager.isSBeaconConnected(item) else null

        // Paired beacons show the unpair label and are tinted green when present and red
        // otherwise; unpaired beacons get the pair label and the neutral dashboard tint.
        if(item.paired) {
            beaconState = context.getString(R.string.mbeacon_unpair)
            if (item.isInRange() || isSBeaconConnected == true) {
                itemBeaconsLogoImage.setColorFilter(
                    ContextCompat.getColor(context, R.color.green_light),
                    PorterDuff.Mode.SRC_IN
                )
            } else {
                itemBeaconsLogoImage.setColorFilter(
                    ContextCompat.getColor(context, R.color.red_light),
                    PorterDuff.Mode.SRC_IN
                )
            }
        } else {
            beaconState = context.getString(R.string.mbeacon_pair)
            itemBeaconsLogoImage.setColorFilter(
                ContextCompat.getColor(context, R.color.dashboard_icon_color),
                PorterDuff.Mode.SRC_IN
            )
        }

        if (item.isInRange() || isSBeaconConnected == true) {
            beaconIsInRange = context.getString(R.string.mbeacon_in_range)
        } else {
            beaconIsInRange = context.getString(R.string.mbeacon_not_in_range)
        }

        // The car icon marks my-car beacons; all others use the generic header icon.
        if(item.isMyCar()){
            itemBeaconsLogoImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_mbeacon_car))
        } else {
            itemBeaconsLogoImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.mbeacon_header_icon))
        }

        itemBeaconsId.text = beaconId
        itemBeaconsButton.text = beaconState
        // With no name, a minorId of 7 gives the title "Beacon 7".
        itemTitle.text = title ?: "Beacon ${item.minorId}"
        itemBeaconInRange.text = beaconIsInRange
        // Trip status is hidden on every bind.
        itemBeaconsTripStatusInfo.visibility = View.GONE
    }
}

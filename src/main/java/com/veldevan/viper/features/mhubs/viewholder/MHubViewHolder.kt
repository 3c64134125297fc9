/*
 * Binds one hub row in a RecyclerView list. The hub's peripheral name becomes the title. Two
 * independent flags each choose between an animated loader and an error icon, one pair for the
 * mobile-to-device link and one for the mobile-to-cloud link. The root and edit button are public
 * so an adapter can attach click handlers. bind only sets text and visibility, so it can run again
 * on a recycled holder.
 */
package com.veldevan.viper.features.mhubs.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.agrawalsuneet.dotsloader.loaders.TashieLoader
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.R

class MHubViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mhubListViewRoot: ConstraintLayout = itemView.findViewById(R.id.mhubListViewRoot)
    val mhhubListViewMhubTitle: TextView = itemView.findViewById(R.id.mhhubListViewMhubTitle)
    val mhhubListViewEditButton: ImageView = itemView.findViewById(R.id.mhhubListViewEditButton)

    private val mhhubListViewConnectionMobileToDevice: TashieLoader = itemView.findViewById(R.id.mhhubListViewConnectionMobileToDevice)
    private val mhhubListViewConnectionMobileToCloud: TashieLoader = itemView.findViewById(R.id.mhhubListViewConnectionMobileToCloud)

    private val mhhubListViewConnectionErrorMobileToDevice: ImageView = itemView.findViewById(R.id.mhhubListViewConnectionErrorMobileToDevice)
    private val mhhubListViewConnectionErrorMobileToCloud: ImageView = itemView.findViewById(R.id.mhhubListViewConnectionErrorMobileToCloud)

    /**
     * In each pair exactly one of the loader or the error icon ends up VISIBLE and the other GONE.
     * Both branches set both views, which matters because a recycled holder keeps the previous
     * row's visibility.
     */
    fun bind(item: MHubProcess){
        mhhubListViewMhubTitle.text = item.peripheralName
        if (item.bluetoothConnected){
            mhhubListViewConnectionMobileToDevice.visibility = View.VISIBLE
            mhhubListViewConnectionErrorMobileToDevice.visibility = View.GONE
        }else{
            mhhubListViewConnectionMobileToDevice.visibility = View.GONE
            mhhubListViewConnectionErrorMobileToDevice.visibility = View.VISIBLE
        }

        if (item.socketConnected){
            mhhubListViewConnectionMobileToCloud.visibility = View.VISIBLE
            mhhubListViewConnectionErrorMobileToCloud.visibility = View.GONE
        }
        else{
            mhhubListViewConnectionMobileToCloud.visibility = View.GONE
            mhhubListViewConnectionErrorMobileToCloud.visibility = View.VISIBLE

        }
    }

}

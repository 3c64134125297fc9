/*
 * Binds one hub card in the setup wizard list, shows its peripheral name and dims the card when
 * the hub already has a Bluetooth connection; the connect label is public so an adapter can attach
 * its own click handler.
 */
package com.veldevan.viper.features.mhubs.viewholder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.R

class MHubWizardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val itemCardWizardListMhubViewDeviceName: TextView = itemView.findViewById(R.id.itemCardWizardListMhubViewDeviceName)
    private val itemCardWizardListMhubViewRoot: ConstraintLayout = itemView.findViewById(R.id.itemCardWizardListMhubViewRoot)
    val itemCardWizardListMhubConnect: TextView = itemView.findViewById(R.id.itemCardWizardListMhubConnect)

    fun bind(item: MHubProcess){
        itemCardWizardListMhubViewDeviceName.text = item.peripheralName
        // A connected hub drops to half opacity and its root stops taking clicks, and the else
        // branch restores both for recycled cards.
        if (item.bluetoothConnected){
            itemCardWizardListMhubViewRoot.alpha = 0.5f
            itemCardWizardListMhubViewRoot.isClickable = false
        }else{
            itemCardWizardListMhubViewRoot.alpha = 1.0f
            itemCardWizardListMhubViewRoot.isClickable = true
        }
    }

}

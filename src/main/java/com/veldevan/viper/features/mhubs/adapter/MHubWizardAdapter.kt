/*
 * Shows MHubProcess items as wizard cards in a RecyclerView, where only each card's connect
 * control reports back, passing its item to onConnectMHub. The adapter shares the passed-in list
 * by reference. onNewContent replaces its contents without notifying the adapter, so the caller
 * must trigger the redraw.
 */
package com.veldevan.viper.features.mhubs.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.R
import com.veldevan.viper.features.mhubs.viewholder.MHubWizardViewHolder

class MHubWizardAdapter(val items: ArrayList<MHubProcess>, private val itemClickListener: MHubWizardItemClickListener) : RecyclerView.Adapter<MHubWizardViewHolder>() {

    private val listViewMhub = R.layout.item_card_wizard_list_mhub_view

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MHubWizardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(listViewMhub, parent, false)
        return MHubWizardViewHolder(view)
    }

    override fun onBindViewHolder(holder: MHubWizardViewHolder, position: Int) {

        val item = items[position]

        holder.bind(item)

        // Set on every bind, so a recycled holder connects the item it now shows, not one bound
        // earlier.
        holder.itemCardWizardListMhubConnect.setOnClickListener {
            itemClickListener.onConnectMHub(item)
        }
    }

    override fun getItemCount() = items.size

    /**
     * Refills the shared list in place. Passing items itself leaves it empty, because clear runs
     * first.
     */
    fun onNewContent(newContent: ArrayList<MHubProcess>) {
        items.clear()
        items.addAll(newContent)
    }

    interface MHubWizardItemClickListener {
        fun onConnectMHub(mHubProcess: MHubProcess)
    }
}

/*
 * Binds a list of MHubProcess items to RecyclerView cards and forwards taps to a listener supplied
 * by the owner. The adapter keeps a reference to the caller's own ArrayList, so onNewContent swaps
 * its contents in place. The owner must then notify the adapter of the change, since no call here
 * does so.
 */
package com.veldevan.viper.features.mhubs.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.ibeacons.scpBluetoothScanner.models.MHubProcess
import com.veldevan.viper.R
import com.veldevan.viper.features.mhubs.viewholder.MHubViewHolder
import com.veldevan.viper.utils.fiveMinutesHasPassed
import es.dmoral.toasty.Toasty

class MHubAdapter(val items: ArrayList<MHubProcess>, private val itemClickListener: MHubItemClickListener) : RecyclerView.Adapter<MHubViewHolder>() {

    private val singleMHubView = R.layout.item_card_list_mhub_view

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MHubViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(singleMHubView, parent, false)
        return MHubViewHolder(view)
    }

    override fun onBindViewHolder(holder: MHubViewHolder, position: Int) {

        val item = items[position]

        holder.bind(item)

        // Both the title and the edit button route to the edit callback. Listeners are set again
        // on every bind, so a recycled holder acts for the item it now shows.
        holder.mhhubListViewMhubTitle.setOnClickListener {
            itemClickListener.onMhubEditButtonClicked(item)
        }

        holder.mhhubListViewEditButton.setOnClickListener {
            itemClickListener.onMhubEditButtonClicked(item)
        }

        holder.mhubListViewRoot.setOnClickListener {
            // A root tap is blocked in one case only: fiveMinutesHasPassed reports lastTimeScanned
            // as stale, yet both socket and Bluetooth flags are still true. Then a warning toast
            // is shown instead. Every other combination, stale or fresh, reaches onMHubClicked.
            if (fiveMinutesHasPassed(item.lastTimeScanned)) {
                if (item.socketConnected && item.bluetoothConnected) {
                    Toasty.warning(holder.itemView.context, R.string.mhub_out_of_range, Toast.LENGTH_SHORT).show()
                } else {
                    itemClickListener.onMHubClicked(item)
                }
            } else {
                itemClickListener.onMHubClicked(item)
            }
        }
    }

    override fun getItemCount() = items.size

    /**
     * Clears and then refills the same list. If newContent is items itself, clear empties both and
     * the list ends empty.
     */
    fun onNewContent(newContent: ArrayList<MHubProcess>) {
        items.clear()
        items.addAll(newContent)
    }

    interface MHubItemClickListener {
        fun onMHubClicked(mHubProcess: MHubProcess)
        fun onMhubEditButtonClicked(mHubProcess: MHubProcess)
    }
}

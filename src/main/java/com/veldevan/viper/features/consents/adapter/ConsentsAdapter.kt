/*
 * Feeds a mixed list of Consent items, label items and a check-all widget into a RecyclerView.
 * getItemViewType maps each item to a layout resource ID, onCreateViewHolder maps that ID to a
 * holder class, and onBindViewHolder casts the item to match the holder type. The adapter holds
 * the check-all state and pushes it into the checkbox row by notifying the last position.
 */
package com.veldevan.viper.features.consents.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.consents.Consent
import com.veldevan.viper.features.consents.ConsentLabel
import com.veldevan.viper.features.consents.ContentWidget

class ConsentsAdapter(
    private var items: ArrayList<Any>,
    private val onConsentChecked: (Consent, Boolean) -> Unit,
    private val onCheckAllConsents: (Boolean) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Layout resource IDs are used as the view type values.
     */
    private val itemConsent = R.layout.list_item_consent
    private val itemConsentLabel = R.layout.list_item_consent_label
    private val itemConsentCheckbox = R.layout.list_item_consent_checkbox

    private var checkAllConsents = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type not listed here falls back to a consent row.
        return when (viewType) {
            itemConsent -> ConsentViewHolder.create(parent)
            itemConsentLabel -> ConsentLabelViewHolder.create(parent)
            itemConsentCheckbox -> ConsentCheckboxViewHolder.create(parent)
            else -> ConsentViewHolder.create(parent)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is ConsentViewHolder -> viewHolder.bind(items[position] as Consent, onConsentChecked)
            is ConsentLabelViewHolder -> viewHolder.bind(items[position] as ConsentLabel)
            is ConsentCheckboxViewHolder -> viewHolder.bind(onCheckAllConsents, checkAllConsents)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // An item that is neither a Consent nor ContentWidget.CHECKBOX is treated as a label, and
        // onBindViewHolder then casts it to ConsentLabel.
        return when (val item = items[position]) {
            is Consent -> itemConsent
            else -> if (item == ContentWidget.CHECKBOX) {
                itemConsentCheckbox
            } else {
                itemConsentLabel
            }
        }
    }

    override fun getItemCount(): Int = items.size

    fun uncheckAgreeWithAllConsents() {
        checkAllConsents = false
        // Only the final row is redrawn, so the check-all widget is expected to sit at the end of
        // items.
        notifyItemChanged(itemCount - 1)
    }

    fun checkAgreeWithAllConsents() {
        checkAllConsents = true
        notifyItemChanged(itemCount - 1)
    }

    fun updateData(newItems: ArrayList<Any>) {
        // New items are appended, not swapped in. With 5 existing items and 3 new ones, rows 5 to
        // 7 are reported as inserted.
        if (newItems.isEmpty()) return
        val currentSize = items.size
        val dataSize = newItems.size

        items.addAll(newItems)
        notifyItemRangeInserted(currentSize, dataSize)
    }

    fun updateState() {
        // The count passed is itemCount - 1, so rows 0 through itemCount - 2 are rebound and the
        // last row is left unchanged.
        notifyItemRangeChanged(0, itemCount - 1)
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }
}

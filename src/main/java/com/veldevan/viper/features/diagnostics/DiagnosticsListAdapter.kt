/*
 * Feeds the diagnostics list from a replaceable list of items and picks one of two row kinds from
 * each item's type. The listener goes to every non-header row so its fix-it button can report
 * back.
 */
package com.veldevan.viper.features.diagnostics

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.databinding.ItemDiagnosticsHeaderBinding

/**
 * Diagnostics rows: Header items show their title (diagnosticObject), every other item is bound by
 * DiagnosticsListViewHolder.
 */
class DiagnosticsListAdapter(
    private var items: ArrayList<DiagnosticsItem>,
    private val listener: DiagnosticsItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only swaps the list; a caller must call a notify method afterwards for the rows to refresh.
     */
    fun setItems(items: ArrayList<DiagnosticsItem>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int =
        if (items[position].type == DiagnosticItemType.Header) VIEW_TYPE_HEADER else VIEW_TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == VIEW_TYPE_HEADER) {
            HeaderViewHolder(ItemDiagnosticsHeaderBinding.inflate(inflater, parent, false))
        } else {
            DiagnosticsListViewHolder(inflater.inflate(R.layout.item_diagnostics, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A header whose diagnosticObject is not a String gets an empty title.
        when (holder) {
            is HeaderViewHolder -> holder.binding.titleTextView.text = item.diagnosticObject as? String ?: ""
            is DiagnosticsListViewHolder -> holder.bind(item, listener)
        }
    }

    private class HeaderViewHolder(val binding: ItemDiagnosticsHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        /**
         * Used only to tell the two holder kinds apart in getItemViewType and onCreateViewHolder;
         * any two distinct values work.
         */
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_ITEM = 1
    }
}

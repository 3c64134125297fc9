/*
 * Holds location suggestions and shows the ones that match typed text in a RecyclerView, with one
 * text row per item and taps passed to the click listener. setData stores the full list and clears
 * the visible rows, so nothing shows until the filter runs. The inner filter matches against the
 * full list on a background call and swaps the visible list in publishResults. After any data has
 * been set, an empty match shows a single "no items" row instead.
 */
package com.veldevan.viper.features.location

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp

class SearchListAdapter (private val clickListener: SearchListClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {
    private var inflater: LayoutInflater? = null
    private var data: ArrayList<LocationItem> = ArrayList()
    private var dataToShow : ArrayList<LocationItem> = ArrayList()
    /**
     * Set by the first setData call, so the "no items" row is only added once there is real data
     * to search.
     */
    private var dataSetOnce = false
    private val valueFilter : ValueFilter by lazy { ValueFilter() }

    /**
     * Clearing dataToShow never empties the new data, because dataToShow is always the starting
     * list or a list built by the filter, never the stored data list.
     */
    fun setData(newData : ArrayList<LocationItem>) {
        dataSetOnce = true
        this.data = newData
        dataToShow.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataToShow.size

    /**
     * The inflater is fetched from the parent's context on the first call and reused after that.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        //Initialise if not done yet
        if (inflater == null) inflater = parent.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val root = inflater?.inflate(R.layout.location_search_row, parent, false)
        return object : RecyclerView.ViewHolder(root!!){}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView?.findViewById<TextView>(R.id.title)?.text = getItem(position).itemName

        holder.itemView?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                clickListener.onSuggestionClicked(getItem(position))
            }
        })

    }

    fun getItem(position: Int): LocationItem = dataToShow[position]

    override fun getFilter(): Filter {
        return valueFilter
    }

    /**
     * Empties only the visible rows, leaving the full list in place for the next filter call.
     */
    fun hideItems() {
        dataToShow.clear()
        notifyDataSetChanged()
    }

    /* Class that handles the text filtering from the text view */
    private inner class ValueFilter : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()

            if (!TextUtils.isEmpty(constraint)) {
                val filterList = data.filter {
                    // Both sides are upper-cased, so the match ignores case: "par" becomes "PAR"
                    // and matches "Paris".
                    it.itemName.toUpperCase().contains(constraint.toString().toUpperCase())
                }
                results.count = filterList.size
                results.values = filterList
            } else {
                results.count = data.size
                // An empty constraint shows every item, copied so that later edits to the visible
                // list do not touch data.
                results.values = ArrayList(data)
            }

            return results
        }

        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            dataToShow  = results.values as ArrayList<LocationItem>
            //IF there are no items after the filter
            if (dataSetOnce && dataToShow.isEmpty()) {
                // This row has the id "0" and is bound like any other row, so tapping it also
                // reaches the click listener.
                dataToShow.add(
                    LocationItem(
                    "0",
                    MyApp.getContext().getString(R.string.search_no_items),
                    LocationItem.Type.ASSET,
                        "",
                        "",
                    doubleArrayOf(0.0, 0.0)))
            }
            notifyDataSetChanged()
        }

    }
}

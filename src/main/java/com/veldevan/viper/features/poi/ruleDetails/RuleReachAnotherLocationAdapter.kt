/*
 * Shows one checkbox row per location, followed by a final row that shows the duration and opens
 * the time picker. The selection is kept as a list position, toggled on click and passed to the
 * listener as a location id. The activity keeps its own copy of that id, and setData must be
 * called before any location rows exist. setData keeps a reference to the list it is given rather
 * than a copy.
 */
package com.veldevan.viper.features.poi.ruleDetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.viper.R
import com.veldevan.viper.features.poi.PoiUtil
import com.veldevan.viper.features.poi.model.PNLocation

class RuleReachAnotherLocationAdapter(private val listener: RuleReachAnotherLocationListener) : RecyclerView.Adapter<RuleReachAnotherLocationAdapter.RuleReachAnotherLocationViewHolder>() {

    private var locations: List<PNLocation> = ArrayList()
    /**
     * -1 means no row is selected; any other value is an index into locations.
     */
    private var selectedPosition = -1
    private var duration = 0L
    private var inflater : LayoutInflater? = null

    /**
     * indexOfFirst gives -1 when the id is not in the list, so an unknown id clears the selection.
     * The method returns whether there are any locations.
     */
    fun setData(newData: List<PNLocation>, selectedLocationId: Long, selectedDuration : Long) : Boolean{
        locations = newData

        selectedLocationId.let{
            if(it > 0) {
                selectedPosition = newData
                        .indexOfFirst { ld -> ld.id == it}
            }
        }
        duration = selectedDuration
        notifyDataSetChanged()
        return locations.isNotEmpty()
    }

    override fun getItemCount() = locations.size + 1 // add 1 for the row to 'define time'
    /**
     * For example, with 3 locations there are 4 items, and position 3 is the type 2 define-time
     * row.
     */
    override fun getItemViewType(position: Int): Int = if(position == locations.size) 2 else 1// describes type of the item that is used in 'onCreateViewHolder'

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleReachAnotherLocationViewHolder {

        // The inflater is fetched once, from the first parent's context, and reused for every
        // later row.
        if(inflater == null) inflater = parent.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val mainLayoutId = when(viewType){
            2 -> R.layout.rule_define_time_row
            else -> R.layout.rule_another_location_row
        }

        return RuleReachAnotherLocationViewHolder(inflater!!.inflate(mainLayoutId, parent, false))
    }

    override fun onBindViewHolder(holder: RuleReachAnotherLocationViewHolder, position: Int) {

        val viewType = getItemViewType(position)//main row type
        if(viewType == 1){
            val item = locations[position]
            // The selection is stored as a position, so it is turned back into an id here and
            // compared with each row's id.
            val selectedLocationId = if(selectedPosition >= 0) locations[selectedPosition].id else -1

            holder.titleTextView?.let { tv -> tv.text = item.name }
            holder.checkbox?.let { cb ->
                cb.isChecked = item.id == selectedLocationId
                cb.setOnClickListener { onItemClick(position) }
            }

            // A tap on the row toggles the checkbox itself, while a tap on the checkbox relies on
            // the checkbox's own toggle; both then run the same handler.
            holder.itemView.setOnClickListener{
                holder.checkbox?.toggle()
                onItemClick(position)
            }
        } else {
            // 'define time' row
            holder.titleTextView?.let { tv -> tv.text = PoiUtil.formatDurationText(duration) }
            holder.itemView.setOnClickListener(object: View.OnClickListener{
                override fun onClick(p0: View?) {
                    listener.onDefineTimeClicked()
                }
            })

        }

    }

    /**
     * Only the previously selected row is redrawn, because the tapped row's checkbox has already
     * flipped. For example, with row 2 selected, tapping row 4 sets the selection to 4 and redraws
     * row 2 unchecked; tapping row 4 again sets it to -1 and redraws row 4.
     */
    fun onItemClick(position: Int){
        val item = locations[position]
        val prevPosition = selectedPosition
        selectedPosition = if(prevPosition == position) -1 else position
        if(prevPosition >= 0) notifyItemChanged(prevPosition)

        listener.onLocationClicked(item.id)
    }

    class RuleReachAnotherLocationViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val titleTextView = view.findViewById<TextView>(R.id.title_textView)
        val checkbox = view.findViewById<CheckBox>(R.id.checkbox_button)

    }
}

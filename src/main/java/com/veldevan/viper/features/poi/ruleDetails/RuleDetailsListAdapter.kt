/*
 * Shows each time range as a row whose title is "start - end" and whose details are
 * comma-separated short weekday names in the default locale. Row taps and delete taps go to the
 * listener with the row's position. setData stores the caller's list reference, not a copy, and
 * redraws every row, so the activity's later edits to that list appear after its next setData
 * call.
 */
package com.veldevan.viper.features.poi.ruleDetails

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.poi.model.PNTimeRange
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class RuleDetailsListAdapter(
    private val clickListener: RuleTimeRangeListListener
) : RecyclerView.Adapter<RuleDetailsListAdapter.RuleDetailsViewHolder>() {
    /**
     * Looked up once from the first parent's context and reused for every later row.
     */
    private var inflater: LayoutInflater? = null

    private var timeRanges: ArrayList<PNTimeRange> = ArrayList<PNTimeRange>()

    class RuleDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView? = itemView.findViewById(R.id.title_textView)
        val detailsTextView: TextView? = itemView.findViewById(R.id.details_textView)
        val deleteButton: View? = itemView.findViewById(R.id.delete_button)
    }


    /**
     * Returns true when the list has at least one entry; an empty list gives false and zero rows.
     */
    fun setData(newData: ArrayList<PNTimeRange>): Boolean {
        timeRanges = newData
        notifyDataSetChanged()
        return newData.size > 0
    }

    override fun getItemCount() = timeRanges.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleDetailsViewHolder {
        if (inflater == null) {
            inflater = parent.context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
        val rowView = inflater!!.inflate(R.layout.rule_time_row, parent, false)

        return RuleDetailsViewHolder(rowView)
    }

    override fun onBindViewHolder(holder: RuleDetailsViewHolder, position: Int) {
        val title: String = timeRanges[position].formatStartTime() + " - " + timeRanges[position].formatEndTime()
        holder.titleTextView?.text = title

        val details = StringBuilder()
        // A fresh formatter and calendar per bind; "EEE" yields the abbreviated day name.
        val sdf = SimpleDateFormat("EEE", Locale.getDefault())
        val cal = Calendar.getInstance()
        for (i in 0 until timeRanges[position].days.size) {
            // Each stored day is used as a Calendar.DAY_OF_WEEK value, so days [2, 4] render as
            // "Mon, Wed" in an English locale.
            cal[Calendar.DAY_OF_WEEK] = timeRanges[position].days[i]
            details.append(sdf.format(cal.time))
            // The separator goes only between names, so one day has no trailing comma and an empty
            // list gives empty text.
            if (i < timeRanges[position].days.size - 1) details.append(", ")
        }
        holder.detailsTextView?.text = details.toString()

        // The position is captured at bind time; it stays current because each setData call
        // rebinds every row.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickListener.onTimeRangeItemClicked(position)
            }

        })
        holder.deleteButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickListener.onTimeRangeDeleteButtonClicked(position)
            }

        })
    }
}

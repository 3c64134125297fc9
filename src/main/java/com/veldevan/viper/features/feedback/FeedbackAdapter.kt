/*
 * Displays driving feedback entries in a RecyclerView, one row each, with title, description and
 * an icon that Picasso loads from a server path built from the entry's key. The list may be null,
 * which counts as zero rows. setItems swaps in a new list and redraws every row.
 */
package com.veldevan.viper.features.feedback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.veldevan.portalapiclient.models.DrivingFeedback
import com.veldevan.viper.R
import com.veldevan.viper.utils.PrefUtil
import com.squareup.picasso.Picasso

class FeedbackAdapter(private var items: List<DrivingFeedback>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaces the whole list and rebinds every row; passing null empties the view, because
     * getItemCount then returns 0.
     */
    fun setItems(newItems: List<DrivingFeedback>?){
        items = newItems
        notifyDataSetChanged()
    }

    inner class FeedbackItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemTitleTextView: TextView = view.findViewById<View>(R.id.titleTextView) as TextView
        val itemDetailsTextView: TextView = view.findViewById<View>(R.id.detailsTextView) as TextView
        val itemIconImageView: ImageView = view.findViewById<View>(R.id.iconImageView) as ImageView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutId = R.layout.item_feedback
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(layoutId, parent, false)
        return FeedbackItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates FeedbackItemViewHolder, so this check passes for
        // every holder it made.
        if (holder is FeedbackItemViewHolder) {
            items?.let {
                val feedback = it[position]
                holder.itemTitleTextView.text = feedback.title
                holder.itemDetailsTextView.text = feedback.description
                // The icon URL is the value of PrefUtil.getServerURL() followed by
                // /Images/dashboard/ and the entry key, e.g. key "abc" gives
                // "<server>/Images/dashboard/abc".
                val path = "${PrefUtil.getServerURL()}/Images/dashboard/${feedback.key}"
                Picasso.get().load(path).into(holder.itemIconImageView)
            }
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0
}

/*
 * Shows a mixed list of sessions in which each item's type picks its card, and the card's layout
 * id serves as the view type. The adapter holds the caller's own list, so removeAt and clear
 * change that list too. Sent cards show either a Session's createdOn split into date and time, a
 * SentSession's id, or any other item's toString.
 */
package com.veldevan.viper.features.image_recognition.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.models.image_recognition.Session
import com.veldevan.viper.R
import com.veldevan.viper.databinding.ItemSentSessionCardBinding
import com.veldevan.viper.databinding.ItemUnsentSessionCardBinding
import com.veldevan.viper.repository.room.entity.SentSession
import com.veldevan.viper.repository.room.entity.UnsentSession

/**
 * The sessions list: an unsent session gets a card with a send button, any other item (a sent
 * session) a plain card. Items are removed through removeAt and clear, which notify the list.
 */
class SessionAdapter(val items: ArrayList<Any>, private val listener: SendUnsentSessionButtonClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface SendUnsentSessionButtonClickListener {
        fun onSendClicked(session: UnsentSession)
    }

    private class UnsentHolder(val binding: ItemUnsentSessionCardBinding) : RecyclerView.ViewHolder(binding.root)
    private class SentHolder(val binding: ItemSentSessionCardBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Layout ids double as view types, so onCreateViewHolder compares against the same id.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] is UnsentSession) R.layout.item_unsent_session_card else R.layout.item_sent_session_card

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == R.layout.item_unsent_session_card) UnsentHolder(ItemUnsentSessionCardBinding.inflate(inflater, parent, false))
        else SentHolder(ItemSentSessionCardBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Both checks are needed because the holder and the item are typed separately; a mismatch
        // binds nothing.
        if (holder is UnsentHolder && item is UnsentSession) {
            holder.binding.unsentSessionDate.text = item.sessionId
            // Each bind sets a new listener that captures this position's item, so a recycled card
            // sends the right session.
            holder.binding.unsentSessionSendButton.setOnClickListener { listener.onSendClicked(item) }
        } else if (holder is SentHolder) {
            // Cleared first so a recycled card does not keep an older time when the new item has
            // none.
            holder.binding.sentSessionTime.text = ""
            when (item) {
                // CreatedOn is "date T time"
                is Session -> {
                    holder.binding.sentSessionDate.text = item.createdOn.substringBefore('T')
                    // Without a 'T' the whole text becomes the date and the time stays empty.
                    holder.binding.sentSessionTime.text = item.createdOn.substringAfter('T', "")
                }
                is SentSession -> holder.binding.sentSessionDate.text = item.sessionId
                else -> holder.binding.sentSessionDate.text = item.toString()
            }
        }
    }

    override fun getItemCount() = items.size

    fun removeAt(index: Int) {
        // The index must be in range, or removeAt throws before any notify.
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    fun clear() {
        items.clear()
        // Empties the caller's list as well, since the adapter holds it directly.
        notifyDataSetChanged()
    }
}

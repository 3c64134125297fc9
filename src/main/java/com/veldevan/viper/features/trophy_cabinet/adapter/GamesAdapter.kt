/*
 * Feeds a list of GameData into a RecyclerView, either as icon tiles or as detailed rows, with
 * isGridView choosing one layout for every item. The list is sorted once at construction. Each
 * bind passes the matching holder its item, with the adapter itself as the holder's listener. Row
 * taps and favorite toggles go back out through the single Listener given to the constructor: taps
 * as adapter positions, toggles as game name plus new state.
 */
package com.veldevan.viper.features.trophy_cabinet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.viper.R
import com.veldevan.viper.features.trophy_cabinet.GameData
import com.veldevan.viper.features.trophy_cabinet.viewholder.GameIconViewHolder
import com.veldevan.viper.features.trophy_cabinet.viewholder.GameViewHolder

class GamesAdapter(private val isGridView: Boolean,
                   private val items: ArrayList<GameData>,
                   private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    GameViewHolder.Listener, GameIconViewHolder.Listener {

    /**
     * Sorts the caller's own list in place with favorites first, and the stable sort keeps the
     * other order. Favorites toggled later do not reorder the list.
     */
    init {
        if(items.size > 1) items.sortByDescending { it.isFavorite }
    }

    /**
     * Empties the same list object the caller passed in, so their reference is emptied too.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    interface Listener {
        fun onItemClicked(position: Int)
        fun onFavoriteChanged(name: String, isFavorite: Boolean)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder =
            when (isGridView) {
                true -> {
                    val itemView =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_game_icon, parent, false)
                    GameIconViewHolder(itemView)
                }
                else -> {
                    val itemView =
                        LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_game, parent, false)
                    GameViewHolder(itemView)
                }

            }

        // The position is read when the tap happens, not when the holder is created, because
        // recycled holders move between positions. A tap that arrives as NO_POSITION, such as
        // during a removal, is dropped.
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClicked(position)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is GameViewHolder -> {
                val item = items[position]
                holder.bind(item, this)
            }

            holder is GameIconViewHolder -> {
                val item = items[position]
                holder.bind(item, this)
            }
        }
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    /**
     * This one override satisfies both holder Listener interfaces, since they declare the same
     * signature.
     */
    override fun onFavoriteChanged(name: String, isFavorite: Boolean) {
        listener.onFavoriteChanged(name, isFavorite)
    }


}

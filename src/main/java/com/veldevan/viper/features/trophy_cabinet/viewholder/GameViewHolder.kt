/*
 * Binds one GameData to a detailed list row: image, name, optional description, currency, start
 * and completion dates, reward count and a favorite toggle. The description, currency and rewards
 * views are nullable lookups, so a layout without them is accepted and those lines are skipped.
 * Each date's label and value appear only when that date is set, formatted with a Joda-Time
 * pattern read from string resources. The favorite handler is replaced on each bind; it flips
 * isFavorite on the item itself and reports the name and new state through the listener passed to
 * bind.
 */
package com.veldevan.viper.features.trophy_cabinet.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.lifeDriveBLE.R
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.viper.features.trophy_cabinet.GameData
import com.squareup.picasso.Picasso
import org.joda.time.format.DateTimeFormat

class GameViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {


    private val imageView: ImageView = itemView.findViewById(R.id.imageView)
    private val titleView: TextView = itemView.findViewById(R.id.titleView)
    private val descriptionView: TextView? = itemView.findViewById(R.id.descriptionView)
    private val currencyView: TextView? = itemView.findViewById(R.id.currencyView)
    private val startedDateView: TextView = itemView.findViewById(R.id.startedDateView)
    private val completedDateView: TextView = itemView.findViewById(R.id.completedDateView)
    private val startedDateLabel: TextView = itemView.findViewById(R.id.startedDateLabel)
    private val completedDateLabel: TextView = itemView.findViewById(R.id.completedDateLabel)
    private val rewardsView: TextView? = itemView.findViewById(com.veldevan.viper.R.id.rewardsView)
    private val favoriteIconView: ConstraintLayout = itemView.findViewById(com.veldevan.viper.R.id.favoriteIconView)
    private val selectedFavoriteIcon: ImageView = itemView.findViewById(com.veldevan.viper.R.id.gameFavoriteButtonEnabled)
    private val unselectedFavoriteIcon: ImageView = itemView.findViewById(com.veldevan.viper.R.id.gameFavoriteButtonDisabled)



    var listener: Listener? = null

    interface Listener {
        fun onFavoriteChanged(name: String, isFavorite: Boolean)
    }

    fun bind(item: GameData, listener: Listener) {
        val urlId = item.game.imageId
        if (urlId != null) {
            val picasso = Picasso.get()
            // Drop any load left over from the item this recycled view showed before, so it cannot
            // land over the new image.
            picasso.cancelRequest(imageView)
            picasso.load(PortalApiClient.getInstance().getGZoneImageUrl(urlId, null)).placeholder(com.veldevan.viper.R.drawable.ic_road).into(imageView)
        } else {
            Picasso.get().cancelRequest(imageView)
            imageView.setImageResource(com.veldevan.viper.R.drawable.ic_road)
        }
        titleView.text = item.game.name
        // The text is the currency value, a space, then the coins string, so a currency of 150
        // gives 150 followed by that string.
        currencyView?.text = "${item.game.currency} ${itemView.context.getString(com.veldevan.viper.R.string.coins)}"
        descriptionView?.text = item.game.description

        // The label and value are shown or hidden together so no bare label remains. Recycled rows
        // need the GONE branch to clear a previous item's date.
        if(item.startedOn != null) {
            startedDateLabel.visibility = View.VISIBLE
            startedDateView.visibility = View.VISIBLE
            startedDateView.text = DateTimeFormat.forPattern(itemView.context.getString(com.veldevan.viper.R.string.game_started_time_format)).print(item.startedOn).toString()
        } else {
            startedDateLabel.visibility = View.GONE
            startedDateView.visibility = View.GONE
        }

        if(item.completedOn != null) {
            completedDateLabel.visibility = View.VISIBLE
            completedDateView.visibility = View.VISIBLE
            completedDateView.text = DateTimeFormat.forPattern(itemView.context.getString(com.veldevan.viper.R.string.game_completed_time_format)).print(item.completedOn).toString()
        } else {
            completedDateLabel.visibility = View.GONE
            completedDateView.visibility = View.GONE
        }

        // The rewards string gets the number of rewards as its format argument, so an empty
        // rewards list passes 0.
        rewardsView?.text = imageView.context.getString(com.veldevan.viper.R.string.title_rewards, item.game.rewards.size)

        updateFavoriteIcon(item)

        // The lambda captures this bind's item, so rebinding replaces it and a tap never toggles a
        // previous item. A null name throws at the !!.
        favoriteIconView.setOnClickListener {
            item.isFavorite = !item.isFavorite
            updateFavoriteIcon(item)
            listener.onFavoriteChanged(item.game.name!!, item.isFavorite)
        }
    }

    private fun updateFavoriteIcon(item: GameData) {
        if (item.isFavorite) {
            selectedFavoriteIcon.visibility = View.VISIBLE
            unselectedFavoriteIcon.visibility = View.GONE
        } else {
            selectedFavoriteIcon.visibility = View.GONE
            unselectedFavoriteIcon.visibility = View.VISIBLE
        }
    }
}

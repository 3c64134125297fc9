/*
 * Binds one GameData to a grid tile that shows the game's image, its name and a favorite toggle.
 * bind sets the icons, starts or clears the image load and fills the title. It then replaces the
 * click handler on the favorite area. That handler flips isFavorite on the item itself and reports
 * the change through the listener passed to bind.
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

class GameIconViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {


    private val imageView: ImageView = itemView.findViewById(R.id.imageView)
    private val titleView: TextView = itemView.findViewById(R.id.titleView)
    private val selectedFavoriteIcon: ImageView = itemView.findViewById(com.veldevan.viper.R.id.gameFavoriteButtonEnabled)
    private val unselectedFavoriteIcon: ImageView = itemView.findViewById(com.veldevan.viper.R.id.gameFavoriteButtonDisabled)
    private val favoriteIconView: ConstraintLayout = itemView.findViewById(com.veldevan.viper.R.id.favoriteIconView)

    interface Listener {
        fun onFavoriteChanged(name: String, isFavorite: Boolean)
    }
    var listener: Listener? = null


    fun bind(item: GameData, listener: Listener) {
        updateFavoriteIcon(item)
        val urlId = item.game.imageId
        if (urlId != null) {
            val picasso = Picasso.get()
            // Cancel any load still aimed at this recycled view, so a late result from a previous
            // item cannot overwrite this one.
            picasso.cancelRequest(imageView)
            picasso.load(PortalApiClient.getInstance().getGZoneImageUrl(urlId, null)).placeholder(com.veldevan.viper.R.drawable.ic_road).into(imageView)
        } else {
            // The load is cancelled here too, because a pending request would otherwise replace
            // the static icon.
            Picasso.get().cancelRequest(imageView)
            imageView.setImageResource(com.veldevan.viper.R.drawable.ic_road)
        }
        titleView.text = item.game.name

        favoriteIconView.setOnClickListener {
            item.isFavorite = !item.isFavorite
            updateFavoriteIcon(item)
            // The name must be non-null, because the !! throws otherwise.
            listener.onFavoriteChanged(item.game.name!!, item.isFavorite)
        }
    }

    /**
     * Exactly one of the two icons is visible, and GONE keeps the hidden one out of the layout.
     */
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

/*
 * Shows a player's level label and logo, experience and currency in one horizontal row whose
 * content is inflated from a view binding. The level and the numbers are updated separately.
 * updatePlayerLevel sets the label and loads the logo with Picasso from a URL built by
 * PortalApiClient. updatePlayerData writes experience and currency as text. Each logo load first
 * cancels any pending request on the same image view, so a slower earlier load cannot overwrite a
 * newer one.
 */
package com.veldevan.viper.features.dashboard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.gzone.GZoneExperienceLevel
import com.veldevan.portalapiclient.models.gzone.GZonePlayer
import com.veldevan.viper.R
import com.squareup.picasso.Picasso
import com.veldevan.viper.databinding.ViewDashboardGamificationItemBinding

class GamificationItem(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * Inflated in init with this layout as the parent, so the row's children come from the
     * binding's layout.
     */
    private val binding: ViewDashboardGamificationItemBinding

    init {
        // Determine styles
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.dashboard_gzone_item_bg)

        // Inflate content
        binding = ViewDashboardGamificationItemBinding.inflate(LayoutInflater.from(context), this)
    }

    fun updatePlayerLevel(level: GZoneExperienceLevel?) {
        // A null level resets the row to a blank label and the default medal icon. A non-null
        // level with a null imageId updates only the label, so the logo keeps whatever image it
        // showed before.
        if (level != null) {
            // Update level label
            binding.levelLabelView.text = level.name ?: context.getString(R.string.blank)
            // Load level logo if image id is nonnull
            if (level.imageId != null) {
                Picasso.get().apply {
                    // Cancels ongoing request to avoid wrong images from a previous request
                    cancelRequest(binding.levelLogoView)
                    // Loads new image
                    val imageUrl = PortalApiClient.getInstance().getGZoneImageUrl(level.imageId!!, null)
                    load(imageUrl)
                        .placeholder(R.drawable.ic_gold_medal)
                        .into(binding.levelLogoView)
                }
            }
        } else {
            binding.levelLabelView.text = context.getString(R.string.blank)
            Picasso.get().cancelRequest(binding.levelLogoView)
            binding.levelLogoView.setImageResource(R.drawable.ic_gold_medal)
        }
    }

    fun updatePlayerData(player: GZonePlayer) {
        binding.experienceView.text = player.experience.toString()
        binding.currencyView.text = player.currency.toString()
    }

}

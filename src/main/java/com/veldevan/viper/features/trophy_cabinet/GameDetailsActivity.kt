/*
 * Shows the details of one game from a GameData that a fragment hands over through the launching
 * Intent: image, name, description, experience, currency, a list of rewards, and start and
 * completion dates. The open function stores the GameData as a serializable extra, and onCreate
 * reads it back under the same key before it fills the views. Views are reached through extension
 * properties that call the view binding's bind again on every access. The nested adapter and view
 * holder draw one row per reward and hide the divider under the last row.
 */
package com.veldevan.viper.features.trophy_cabinet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.gzone.GZoneReward
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsSlidingPanelActivity
import com.veldevan.viper.utils.setupStatusBar
import com.squareup.picasso.Picasso
import org.joda.time.format.DateTimeFormat
import com.veldevan.viper.databinding.ActivityGameDetailsBinding
import com.veldevan.viper.databinding.ItemRewardBinding

// The layout's views as the removed kotlinx.android.synthetic import gave them, through its view binding.
private val View.descriptionView get() = ItemRewardBinding.bind(this).descriptionView
private val View.dividerView get() = ItemRewardBinding.bind(this).dividerView
private val View.imageView get() = ItemRewardBinding.bind(this).imageView
private val View.titleView get() = ItemRewardBinding.bind(this).titleView

/**
 * Binds the first child of the view with id mainContainer, so the activity's layout has to sit at
 * index 0 there before any of the properties below is read.
 */
private val GameDetailsActivity.binding get() = ActivityGameDetailsBinding.bind(findViewById<ViewGroup>(R.id.mainContainer).getChildAt(0))
private val GameDetailsActivity.completedDateLabel get() = binding.completedDateLabel
private val GameDetailsActivity.completedDateView get() = binding.completedDateView
private val GameDetailsActivity.currencyView get() = binding.currencyView
private val GameDetailsActivity.descriptionView get() = binding.descriptionView
private val GameDetailsActivity.experienceView get() = binding.experienceView
private val GameDetailsActivity.imageView get() = binding.imageView
private val GameDetailsActivity.nameView get() = binding.nameView
private val GameDetailsActivity.rewardsRecyclerView get() = binding.rewardsRecyclerView
private val GameDetailsActivity.rewardsTitleView get() = binding.rewardsTitleView
private val GameDetailsActivity.startedDateLabel get() = binding.startedDateLabel
private val GameDetailsActivity.startedDateView get() = binding.startedDateView

class GameDetailsActivity : AbsSlidingPanelActivity() {

    private var gameData: GameData? = null

    override val mainLayout = R.layout.activity_game_details

    override val loaderViewId = com.veldevan.lifeDriveBLE.R.id.loaderView

    companion object {
        private const val KEY_GAME_DATA = "KEY_GAME_DATA"

        /**
         * The GameData goes into the Intent as a Serializable extra, so every object it holds has
         * to be serializable too.
         */
        fun open(fragment: Fragment, gameData: GameData) {
            fragment.startActivity(Intent(fragment.context, GameDetailsActivity::class.java)
                    .putExtra(KEY_GAME_DATA, gameData))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key has to match the one open uses, or the extra is not found.
        gameData = intent.getSerializableExtra(KEY_GAME_DATA) as GameData

        gameData?.let { data ->
            data.game?.let { game ->

                game.imageId?.apply {
                    // Cancels any pending load into the same view before it starts a new one, so
                    // an earlier request cannot overwrite the new image.
                    Picasso.get().cancelRequest(imageView)
                    Picasso.get()
                            .load(PortalApiClient.getInstance().getGZoneImageUrl(this, null))
                            .placeholder(R.drawable.ic_road)
                            .into(imageView)
                }

                nameView.text = game.name
                descriptionView.text = game.description
                experienceView.text = game.experience.toString()
                currencyView.text = game.currency.toString()

                // The count is passed twice: once to choose the plural form and once as the format
                // argument. With 3 rewards, the "other" form is chosen and 3 is written into it.
                rewardsTitleView?.text = resources.getQuantityString(R.plurals.gzone_game_rewards_title, game.rewards.size, game.rewards.size)

                rewardsRecyclerView?.apply {
                    // Tells the RecyclerView that changes to the adapter's contents do not change
                    // its own size, which lets it skip a full layout pass.
                    this.setHasFixedSize(true)
                    this.layoutManager = LinearLayoutManager(this@GameDetailsActivity)
                    this.adapter = RewardsAdapter(this@GameDetailsActivity, game.rewards)
                }
            }

            // Both the label and the value are hidden when there is no start time, so no empty
            // label is left on screen. The completion block below follows the same rule.
            if (data.startedOn != null) {
                startedDateLabel.visibility = View.VISIBLE
                startedDateView.visibility = View.VISIBLE
                // The pattern comes from a string resource, so each locale can set its own date
                // layout.
                startedDateView.text = DateTimeFormat
                        .forPattern(getString(R.string.game_started_time_format)).print(data.startedOn).toString()
            } else {
                startedDateLabel.visibility = View.GONE
                startedDateView.visibility = View.GONE
            }

            if (data.completedOn != null) {
                completedDateLabel.visibility = View.VISIBLE
                completedDateView.visibility = View.VISIBLE
                completedDateView.text = DateTimeFormat
                        .forPattern(getString(R.string.game_completed_time_format)).print(data.completedOn).toString()
            } else {
                completedDateLabel.visibility = View.GONE
                completedDateView.visibility = View.GONE
            }
        }

        this.setupStatusBar()
    }

    private class RewardsAdapter(context: Context, val items: List<GZoneReward>) : RecyclerView.Adapter<RewardsAdapter.RewardViewHolder>() {

        /**
         * Takes the inflater from the context passed in, and onCreateViewHolder uses it for every
         * row.
         */
        private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
            // Passes false for attachToRoot because the RecyclerView attaches the rows itself; the
            // parent is still given so the row's layout params are resolved against it.
            val view = inflater.inflate(R.layout.item_reward, parent, false)
            return RewardViewHolder(view)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
            // Only the final position counts as last. With 3 rewards, position 2 gets isLast true
            // and positions 0 and 1 get false.
            holder.bind(items[position], position == items.size - 1)
        }

        class RewardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            /**
             * The views are looked up once per holder. Each lookup still binds the row view again
             * through the extension properties.
             */
            private val imageView = itemView.imageView
            private val titleView = itemView.titleView
            private val descriptionView = itemView.descriptionView
            private val dividerView = itemView.dividerView

            fun bind(item: GZoneReward, isLast: Boolean) {
                item.imageId?.apply {
                    Picasso.get().cancelRequest(imageView)
                    Picasso.get()
                            .load(PortalApiClient.getInstance().getGZoneImageUrl(this, null))
                            .placeholder(R.drawable.ic_road)
                            .into(imageView)
                }

                titleView.text = item.name
                descriptionView.text = item.description

                // INVISIBLE keeps the divider's space in the layout, so the last row stays the
                // same height as the others.
                dividerView.visibility = if (isLast) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}

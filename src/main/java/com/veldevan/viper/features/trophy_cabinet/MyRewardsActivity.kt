/*
 * Shows a player's rewards as a stack of cards: a summary card with level name, experience and
 * currency, then one card per reward with image, name and description. open puts the player, level
 * and rewards into the intent, and onCreate reads them back, builds the ordered card list and
 * hands it to a CardStackView adapter. The adapter picks each card's layout by position alone, so
 * the summary must stay at index zero. Each card is then bound through the view holder that
 * matches its data class.
 */
package com.veldevan.viper.features.trophy_cabinet

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.loopeer.cardstack.CardStackView
import com.loopeer.cardstack.CardStackView.ViewHolder
import com.loopeer.cardstack.StackAdapter
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.models.gzone.GZoneExperienceLevel
import com.veldevan.portalapiclient.models.gzone.GZonePlayer
import com.veldevan.portalapiclient.models.gzone.GZoneReward
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseActivity
import com.veldevan.viper.utils.setupStatusBar
import com.squareup.picasso.Picasso
import java.util.ArrayList

class MyRewardsActivity : BaseActivity() {

    private lateinit var player: GZonePlayer
    private lateinit var level: GZoneExperienceLevel
    private var rewards = ArrayList<GZoneReward>()

    /**
     * Marker type so that one adapter list can hold both kinds of card; bindView casts each item
     * back to its concrete class.
     */
    private interface CardData

    private class SummaryData(val player: GZonePlayer, val level: GZoneExperienceLevel) : CardData
    private class RewardData(val reward: GZoneReward) : CardData

    override val showTopBgImage = false

    override val contentLayout = R.layout.activity_my_rewards

    companion object {

        private const val KEY_PLAYER = "KEY_PLAYER"
        private const val KEY_LEVEL = "KEY_LEVEL"
        private const val KEY_REWARDS = "KEY_REWARDS"

        /**
         * The extras are read back with getSerializableExtra, so the player, level and reward
         * classes must be serializable.
         */
        fun open(fragment: Fragment, player: GZonePlayer, level: GZoneExperienceLevel, rewards: ArrayList<GZoneReward>) {
            fragment.startActivity(Intent(fragment.context, MyRewardsActivity::class.java).apply {
                putExtra(KEY_PLAYER, player)
                putExtra(KEY_LEVEL, level)
                putExtra(KEY_REWARDS, rewards)
            })
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! casts throw if an extra is missing, so the activity expects to be started through
        // open.
        player = intent.getSerializableExtra(KEY_PLAYER)!! as GZonePlayer
        level = intent.getSerializableExtra(KEY_LEVEL)!! as GZoneExperienceLevel
        rewards = intent.getSerializableExtra(KEY_REWARDS)!! as ArrayList<GZoneReward>

        findViewById<CardStackView>(R.id.cardStackView).setItemExpendListener(object: CardStackView.ItemExpendListener {
            override fun onItemExpend(expend: Boolean) {
            }

        })
        val adapter = RewardsAdapter(this)
        findViewById<CardStackView>(R.id.cardStackView).setAdapter(adapter)

        // The summary card comes first, followed by one card per reward
        val data = ArrayList<CardData>()
        // getItemViewType picks the summary layout for position 0 only, so this card must be added
        // first. With no rewards the stack holds just this card.
        data.add(SummaryData(player, level))
        data.addAll(rewards.map { RewardData(it) })
        adapter.updateData(data)

        setupStatusBar()
    }

    private class RewardsAdapter(context: Context) : StackAdapter<CardData>(context) {

        companion object {
            private const val VIEW_TYPE_SUMMARY = 1
            private const val VIEW_TYPE_REWARD = 2
        }

        private val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        /**
         * Any view type other than the summary gets the reward layout.
         */
        override fun onCreateView(parent: ViewGroup, viewType: Int): ViewHolder {
            return if (viewType == VIEW_TYPE_SUMMARY) {
                SummaryViewHolder(inflater.inflate(R.layout.item_player_summary, parent, false))
            } else {
                RewardViewHolder(inflater.inflate(R.layout.item_my_reward, parent, false))
            }
        }

        /**
         * The casts rely on the data order matching getItemViewType: a RewardData at position 0
         * would reach SummaryViewHolder and throw ClassCastException.
         */
        override fun bindView(item: CardData, position: Int, holder: ViewHolder) {
            when (holder) {
                is SummaryViewHolder -> {
                    (item as SummaryData).run {
                        holder.bind(player, level)
                    }
                }
                is RewardViewHolder -> {
                    (item as RewardData).run {
                        holder.bind(reward)
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // With three rewards, position 0 gives 1 for the summary and positions 1 to 3 give 2
            // for the rewards.
            return if (position == 0) VIEW_TYPE_SUMMARY else VIEW_TYPE_REWARD
        }

        private class SummaryViewHolder(itemView: View) : ViewHolder(itemView) {

            /**
             * The views are found once per holder and reused on every bind.
             */
            private val levelNameView = itemView.findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.levelNameView)
            private val experienceView = itemView.findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.experienceView)
            private val currencyView = itemView.findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.currencyView)

            override fun onItemExpand(expend: Boolean) {

            }

            fun bind(player: GZonePlayer, level: GZoneExperienceLevel) {
                levelNameView.text = level.name
                experienceView.text = "${player.experience}"
                currencyView.text = "${player.currency}"
            }

        }

        private class RewardViewHolder(itemView: View) : ViewHolder(itemView) {

            private val imageView = itemView.findViewById<ImageView>(com.veldevan.lifeDriveBLE.R.id.imageView)
            private val titleView = itemView.findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.titleView)
            private val descriptionView = itemView.findViewById<TextView>(com.veldevan.lifeDriveBLE.R.id.descriptionView)

            override fun onItemExpand(expend: Boolean) {

            }

            fun bind(item: GZoneReward) {
                // The load only runs when imageId is set. Otherwise the image view shows the
                // placeholder.
                val picasso = Picasso.get()
                // Cancels any load still pending for this image view from an earlier bind, so a
                // reused card can't receive a previous reward's image.
                picasso.cancelRequest(imageView)
                // The elvis branch runs only when imageId is null, because the load chain ends in
                // into, which returns Unit rather than null.
                item.imageId?.run {
                    // The placeholder shows while the image loads.
                    picasso.load(PortalApiClient.getInstance().getGZoneImageUrl(this, null))
                            .placeholder(R.drawable.ic_road)
                            .into(imageView)
                } ?: imageView.setImageResource(R.drawable.ic_road)

                titleView.text = item.name
                descriptionView.text = item.description
            }

        }

    }

}

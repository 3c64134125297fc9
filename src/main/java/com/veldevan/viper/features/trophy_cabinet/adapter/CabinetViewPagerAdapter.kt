package com.veldevan.viper.features.trophy_cabinet.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.veldevan.portalapiclient.models.gzone.GZoneGame
import com.veldevan.portalapiclient.models.gzone.GZoneRound
import com.veldevan.viper.features.trophy_cabinet.GameData
import com.veldevan.viper.features.trophy_cabinet.GamesFragment

/**
 * One GamesFragment page per GamesFragment.Type: the player's rounds still running (started), all
 * games (available) and the finished rounds (completed). notifyDataSetChanged(isGridView) rebuilds
 * every page as a grid or a list.
 */
class CabinetViewPagerAdapter(
    context: Context,
    fragmentManager: FragmentManager,
    private val games: ArrayList<GZoneGame>,
    private val rounds: ArrayList<GZoneRound>
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val types = GamesFragment.Type.values()

    private var isGridView = false

    fun notifyDataSetChanged(isGridView: Boolean) {
        this.isGridView = isGridView
        notifyDataSetChanged()
    }

    override fun getCount(): Int = types.size

    override fun getItem(position: Int): Fragment =
        GamesFragment.getInstance(types[position], isGridView, getGames(types[position]))

    // Pages are recreated on every change, so a grid/list switch reaches the pages already shown.
    override fun getItemPosition(item: Any): Int = POSITION_NONE

    // The tab shows its type's name, e.g. "Started".
    override fun getPageTitle(position: Int): CharSequence =
        types[position].name.lowercase().replaceFirstChar { it.uppercase() }

    private fun getGames(type: GamesFragment.Type): ArrayList<GameData> = when (type) {
        GamesFragment.Type.AVAILABLE -> ArrayList(games.map { GameData(it) })
        GamesFragment.Type.STARTED -> ArrayList(rounds.filter { !it.isCompleted }.mapNotNull { round ->
            round.game?.let { GameData(it, round.getStartOnDateTime() ?: round.getCreatedOnDateTime()) }
        })
        GamesFragment.Type.COMPLETED -> ArrayList(rounds.filter { it.isCompleted }.mapNotNull { round ->
            round.game?.let {
                GameData(it, round.getStartOnDateTime() ?: round.getCreatedOnDateTime(), round.getCompletedOnDateTime())
            }
        })
    }
}

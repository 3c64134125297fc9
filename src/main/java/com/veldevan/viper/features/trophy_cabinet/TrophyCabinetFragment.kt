/*
 * Shows the player's trophy cabinet: current level and progress, a hint about the next level, a
 * count of earned rewards, and a tabbed pager of games and rounds. The fragment observes LiveData
 * on TrophyCabinetViewModel. Player updates fill the level views, games updates build the pager
 * only when rounds already holds a value, and rounds updates refresh the reward count. Selecting a
 * vehicle calls viewModel.loadData, and the grid and list toggles mark one layout selected and
 * pass that choice to the adapter.
 */
package com.veldevan.viper.features.trophy_cabinet

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.gzone.GZoneGame
import com.veldevan.portalapiclient.models.gzone.GZoneReward
import com.veldevan.portalapiclient.models.gzone.GZoneRound
import com.veldevan.viper.R
import com.veldevan.viper.app.BaseFragment
import com.veldevan.viper.features.trophy_cabinet.adapter.CabinetViewPagerAdapter
import com.veldevan.viper.features.trophy_cabinet.viewmodel.TrophyCabinetViewModel
import com.veldevan.viper.interfaces.TrophyCabinetDataChangedListener
import com.veldevan.viper.view.LevelProgressBar

class TrophyCabinetFragment : BaseFragment() {

    val listener: TrophyCabinetDataChangedListener? = null

    override val contentLayout = R.layout.fragment_trophy_cabinet

    /**
     * Created on first use and scoped to this fragment through ViewModelProvider(this).
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(TrophyCabinetViewModel::class.java)
    }

    override val showTopBgImage = false

    /**
     * Replaced with a new instance every time setViewPageAdapter runs.
     */
    private lateinit var viewPageAdapter: CabinetViewPagerAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservables()

        requireView().findViewById<LinearLayout>(R.id.gridViewLayout).setOnClickListener {
            toggleGamesView(true)
        }
        requireView().findViewById<LinearLayout>(R.id.listViewLayout).setOnClickListener {
            toggleGamesView(false)
        }
        requireView().findViewById<FrameLayout>(R.id.myRewardsLayout).setOnClickListener {
            // The rewards screen opens only when both the player and the player's level are
            // non-null; otherwise the click does nothing.
            viewModel.player.value?.let { player ->
                viewModel.getPlayerLevel()?.let { level ->
                    val rewards = arrayListOf<GZoneReward>().also {
                        it.addAll(viewModel.getEarnedRewards())
                    }
                    MyRewardsActivity.open(this, player, level, rewards)
                }
            }
        }
    }

    override fun onVehicleSelected(vehicle: InsuredVehicle) {
        super.onVehicleSelected(vehicle)
        // Changing the vehicle reloads the cabinet data for it.
        viewModel.loadData()
    }

    internal fun setViewPageAdapter(
        games: ArrayList<GZoneGame>,
        rounds: ArrayList<GZoneRound>
    ) {
        // Each call makes the games section visible, builds a fresh adapter, rebinds the tabs to
        // the pager and then resets the toggle to the list view.
        requireView().findViewById<ConstraintLayout>(R.id.gamesLayout).visibility = View.VISIBLE
        viewPageAdapter = CabinetViewPagerAdapter(requireContext(), childFragmentManager, games, rounds)
        requireView().findViewById<ViewPager>(R.id.trophyCabinetViewPager).adapter = viewPageAdapter
        requireView().findViewById<TabLayout>(R.id.trophyCabinetTabLayout).setupWithViewPager(
            requireView().findViewById<ViewPager>(R.id.trophyCabinetViewPager)
        )
        toggleGamesView(false)
    }

    private fun setupObservables() {
        // The bar spans the level's experience range. For example, a level from 100 to 200 with
        // 150 experience sits halfway. The level views change only when getPlayerLevel is
        // non-null, but the description is always set. With a next level starting at 300, it shows
        // 300 - 150 = 150 points to go; without one, it shows the short text with the current
        // experience.
        viewModel.player.observe(viewLifecycleOwner, Observer { player ->
            viewModel.getPlayerLevel()?.let { playerLevel ->
                requireView().findViewById<TextView>(R.id.levelNameView).text = playerLevel.name
                requireView().findViewById<LevelProgressBar>(R.id.levelProgressBar).let {
                    it.min = playerLevel.experienceFrom
                    it.max = playerLevel.experienceTo
                    it.progress = player.experience
                }
            }
            requireView().findViewById<TextView>(R.id.levelDescriptionView).text =
                viewModel.getNextLevel()?.let { nextLevel ->
                    getString(
                        R.string.next_level_info_title,
                        nextLevel.experienceFrom - player.experience,
                        nextLevel.name?.toUpperCase()
                    )
                } ?: getString(R.string.next_level_info_title_short, player.experience)
        })

        // If rounds arrives after games, the pager is not built until games emits again, because
        // the rounds observer only updates the count.
        viewModel.games.observe(viewLifecycleOwner, Observer { games ->
            viewModel.rounds.value?.let {
                setViewPageAdapter(games, it)
            }
        })

        viewModel.jobInProgress.observe(viewLifecycleOwner, Observer { inProgress ->
            showLoader(inProgress)
        })

        viewModel.rounds.observe(viewLifecycleOwner, Observer {
            // The count is recomputed from getEarnedRewards on every rounds change.
            requireView().findViewById<TextView>(R.id.numberRewardsView).text =
                viewModel.getEarnedRewards().size.toString()
        })
    }

    /**
     * A value of true selects the grid layout and false selects the list layout; the two are
     * always set opposite to each other.
     */
    private fun toggleGamesView(show: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.gridViewLayout).isSelected = show
        requireView().findViewById<LinearLayout>(R.id.listViewLayout).isSelected = !show
        // The adapter is skipped if a toggle is clicked before setViewPageAdapter has run, because
        // viewPageAdapter is lateinit and is set only there.
        if (::viewPageAdapter.isInitialized) viewPageAdapter.notifyDataSetChanged(show)
    }
}

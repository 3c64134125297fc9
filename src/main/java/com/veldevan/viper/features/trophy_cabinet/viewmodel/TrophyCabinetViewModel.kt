/*
 * Loads a player's experience levels, profile, rounds and games from the portal API one after
 * another, publishing each result through read-only LiveData, and answers level and reward queries
 * from whatever has been loaded so far. loadData chains the requests through callbacks so that
 * each starts only after the previous one succeeded, and a failure posts a message through _error
 * and ends the chain. Two JobStatus flags cover the first and second halves of the chain and
 * together drive hasJobInProgress. The query methods read the current LiveData values and return
 * null or an empty list until data arrives.
 */
package com.veldevan.viper.features.trophy_cabinet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.portalapiclient.models.gzone.GZoneExperienceLevel
import com.veldevan.portalapiclient.models.gzone.GZoneGame
import com.veldevan.portalapiclient.models.gzone.GZonePlayer
import com.veldevan.portalapiclient.models.gzone.GZoneReward
import com.veldevan.portalapiclient.models.gzone.GZoneRound
import com.veldevan.viper.R
import com.veldevan.viper.app.AbsViewModel
import com.veldevan.viper.app.MyApp

open class TrophyCabinetViewModel : AbsViewModel() {

    private val _experienceLevels = MutableLiveData<ArrayList<GZoneExperienceLevel>>()
    val experienceLevels: LiveData<ArrayList<GZoneExperienceLevel>> = _experienceLevels

    private val _player = MutableLiveData<GZonePlayer>()
    val player: LiveData<GZonePlayer> = _player

    private val _games = MutableLiveData<ArrayList<GZoneGame>>()
    val games: LiveData<ArrayList<GZoneGame>> = _games

    private val _rounds = MutableLiveData<ArrayList<GZoneRound>>()
    val rounds: LiveData<ArrayList<GZoneRound>> = _rounds

    /**
     * Set true by loadExperienceLevels and cleared when loadPlayer finishes or the levels request
     * fails, so it spans the first two requests.
     */
    private val playerInfoInProgress: JobStatus = JobStatus()
    /**
     * Set true by loadRounds and cleared when loadGames finishes or the rounds request fails, so
     * it spans the last two requests.
     */
    private val gamesInProgress: JobStatus = JobStatus()

    override fun hasJobInProgress(): Boolean {
        return playerInfoInProgress.value || gamesInProgress.value
    }

    /**
     * Runs levels, then player, then rounds, then games; a failed step never calls its callback,
     * so later requests are skipped.
     */
    open fun loadData() {
        loadExperienceLevels {
            loadPlayer {
                loadRounds {
                    loadGames()
                }
            }
        }
    }

    private fun loadExperienceLevels(callback: () -> Unit) {
        playerInfoInProgress.value = true
        PortalApiClient.getInstance().getGZoneExperienceLevels(object : ServiceCallback<ServiceResponse<List<GZoneExperienceLevel>>> {
            override fun onResult(response: ServiceResponse<List<GZoneExperienceLevel>>) {
                when {
                    response.isSuccessful -> {
                        response.result?.apply {
                            // An empty successful list keeps any earlier levels, but the chain
                            // still continues.
                            if(this.isNotEmpty()) {
                                _experienceLevels.value = ArrayList(this)
                            }
                        }
                        callback()
                    }

                    else -> {
                        // The flag is cleared here because loadPlayer, which would otherwise clear
                        // it, will not run.
                        _error.postValue(MyApp.context.getString(R.string.get_player_info_error))
                        playerInfoInProgress.value = false
                    }
                }
            }
        })
    }

    fun loadPlayer(callback: () -> Unit) {
        PortalApiClient.getInstance().getGZonePlayer(object : ServiceCallback<ServiceResponse<GZonePlayer>> {
            override fun onResult(response: ServiceResponse<GZonePlayer>) {
                when {
                    response.isSuccessful -> {
                        response.result?.apply {
                            _player.value = this
                        }
                        callback()
                    }

                    else -> {
                        _error.postValue(MyApp.context.getString(R.string.get_player_info_error))
                    }
                }
                // Cleared on success and failure alike, ending the span opened by
                // loadExperienceLevels.
                playerInfoInProgress.value = false
            }
        })
    }

    fun loadGames() {
        PortalApiClient.getInstance().getGZoneGames(object : ServiceCallback<ServiceResponse<List<GZoneGame>>> {
            override fun onResult(response: ServiceResponse<List<GZoneGame>>) {
                when {
                    response.isSuccessful -> {
                        response.result?.apply {
                            // A null result leaves the previous games in place.
                            _games.value = ArrayList(response.result)
                        }
                    }

                    else -> {
                        _error.postValue(MyApp.context.getString(R.string.get_available_games_error))
                    }
                }
                // loadGames is the last step of the chain, so it closes the games flag whatever
                // the outcome.
                gamesInProgress.value = false
            }
        })
    }

    fun loadRounds(callback: () -> Unit) {
        gamesInProgress.value = true
        PortalApiClient.getInstance().getGZoneRounds(object : ServiceCallback<ServiceResponse<List<GZoneRound>>> {
            override fun onResult(response: ServiceResponse<List<GZoneRound>>) {
                when {
                    response.isSuccessful -> {
                        response.result?.apply {
                            _rounds.value = ArrayList(response.result)
                        }
                        callback()
                    }

                    else -> {
                        _error.postValue(MyApp.context.getString(R.string.get_rounds_error))
                        gamesInProgress.value = false
                    }
                }
            }
        })
    }

    fun getPlayerLevel() : GZoneExperienceLevel? {
        player.value?.apply {
            val experience = this.experience
            experienceLevels.value?.forEach {
                val experienceFrom = it.experienceFrom
                val experienceTo = it.experienceTo
                // Both bounds are inclusive, so a level spanning 100 to 199 matches experience
                // 199; if ranges overlap, the first one in list order wins.
                if ((experienceFrom <= experience) && (experienceTo >= experience)) {
                    return it
                }
            }
        }
        return null
    }

    fun getNextLevel() : GZoneExperienceLevel? {
        player.value?.apply {
            val experience = this.experience
            experienceLevels.value?.forEach {
                // Returns the first level in list order that starts above the player's experience;
                // with levels starting at 0, 100 and 200 and experience 150, that is the level
                // starting at 200.
                if(experience < it.experienceFrom) {
                    return it
                }
            }
        }
        return null
    }

    /**
     * Picks the level with the largest experienceFrom regardless of list order; null when levels
     * are unloaded or empty.
     */
    fun getHighestLevel() : GZoneExperienceLevel? = experienceLevels.value?.maxByOrNull { it.experienceFrom }

    /**
     * Only completed rounds count, and a round with no game adds nothing; two completed rounds of
     * a game with 2 rewards yield 4 entries, duplicates included.
     */
    fun getEarnedRewards(): List<GZoneReward> {
        return rounds.value?.filter {
            it.isCompleted
        }?.map {
            it.game?.rewards ?: emptyList()
        }?.flatten() ?: emptyList()
    }
}

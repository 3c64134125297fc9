package com.veldevan.viper.features.trophy_cabinet.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.veldevan.viper.features.shared.BaseViewModel
import com.veldevan.viper.features.trophy_cabinet.GameData

/**
 * Holds the games of one trophy cabinet tab. They arrive already loaded, so the loader is hidden
 * at once and the empty screen shows when there are none.
 */
class GamesViewModel(val games: ArrayList<GameData>) : BaseViewModel() {

    init {
        if (games.isEmpty()) onNothingReceived() else onResultReceived()
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val games: ArrayList<GameData>) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return GamesViewModel(games) as T
        }
    }
}

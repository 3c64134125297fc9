/*
 * Thin ViewModel that forwards to the NavigationRepository it is given. The live getters return
 * the repository's LiveData for observing, and the list getters return the current lists.
 * setSelectedScreen writes the repository's selectedScreen field directly and does not touch any
 * LiveData, so nothing observes a selection change.
 */
package com.veldevan.viper.features.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.veldevan.viper.model.ScreenType

/**
 * ViewModel exposing the navigation screens and the selected screen.
 */
class NavigationViewModel(private val navigationRepository: NavigationRepository) :
    ViewModel() {
    fun getSideMenuLiveScreens(): LiveData<List<ScreenType>> =
        navigationRepository.getLiveSideMenuScreens()

    fun getSideMenuScreenList(): List<ScreenType> =
        navigationRepository.sideMenuList

    fun getTabBarLiveScreens(): LiveData<List<ScreenType>> =
        navigationRepository.getLiveTabBarScreens()

    fun getTabBarScreenList(): List<ScreenType> =
        navigationRepository.tabList

    fun getSelectedScreen(): ScreenType? =
        navigationRepository.selectedScreen

    fun setSelectedScreen(screenType: ScreenType) {
        navigationRepository.selectedScreen = screenType
    }

}

package com.veldevan.viper.features.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veldevan.viper.model.ScreenType
import com.veldevan.viper.utils.ConfigHelper

class NavigationRepository {

    private val sideMenuScreens = MutableLiveData<List<ScreenType>>()
    private val tabBarScreens = MutableLiveData<List<ScreenType>>()

    /**
     * Runs before the lists below are assigned, so it can return null. The init block then
     * replaces this with the first item of a non-empty list.
     */
    var selectedScreen: ScreenType? = getSelectedScreenItem()
    var sideMenuList: List<ScreenType> = ConfigHelper.getSideMenuScreenList()
    var tabList: List<ScreenType> = ConfigHelper.getTabsScreenList()

    init {
        sideMenuScreens.value = sideMenuList
        tabBarScreens.value = tabList
        // The side menu takes precedence; tabs are the fallback when it is empty.
        if (sideMenuList.isNotEmpty()) {
            selectedScreen = sideMenuList[0]
        } else if (tabList.isNotEmpty()) {
            selectedScreen = tabList[0]
        }
    }

    /**
     * Live Data to watch the side menu list of items
     */
    fun getLiveSideMenuScreens(): LiveData<List<ScreenType>> = sideMenuScreens

    /**
     * Live Data to watch the tab menu list of items
     */
    fun getLiveTabBarScreens(): LiveData<List<ScreenType>> = tabBarScreens

    /**
     * Set side menu list
     */
    fun setSideMenuScreens(newScreens: List<ScreenType>) {
        sideMenuList = newScreens
        sideMenuScreens.value = newScreens
        // A default is chosen only when nothing is selected. An existing selection is kept even if
        // the new list no longer contains it.
        if (selectedScreen == null) {
            if (sideMenuList.isNotEmpty()) {
                selectedScreen = sideMenuList[0]
            }
        }
    }

    /**
     * Set tab menu list
     */
    fun setTabBarScreens(newScreens: List<ScreenType>) {
        tabList = newScreens
        tabBarScreens.value = newScreens
        if (selectedScreen == null) {
            if (tabList.isNotEmpty()) {
                selectedScreen = tabList[0]
            }
        }
    }

    /**
     * Resets selected screen item and set the first one in the list
     */
    fun reset() {
        // Always picks the first side menu item, else the first tab, else null, whatever was
        // selected before.
        selectedScreen = when {
            sideMenuList.isNotEmpty() -> sideMenuList[0]
            tabList.isNotEmpty() -> tabList[0]
            else -> null
        }
    }

    /**
     * Returns Selected screen item value
     */
    private fun getSelectedScreenItem(): ScreenType? {
        // Called during property initialization, when the lists are not yet assigned
        if (selectedScreen == null) {
            if (!sideMenuList.isNullOrEmpty()) {
                selectedScreen = sideMenuList[0]
            } else if (!tabList.isNullOrEmpty()) {
                selectedScreen = tabList[0]
            }
        }
        return selectedScreen
    }

    companion object {
        /**
         * Volatile plus the second null check inside synchronized ensures only one instance is
         * created and every thread sees it.
         */
        @Volatile
        private var instance: NavigationRepository? = null

        fun getInstance(): NavigationRepository =
            instance ?: synchronized(this) {
                instance ?: NavigationRepository().also { instance = it }
            }
    }

}

package com.veldevan.viper.features.shared

import androidx.fragment.app.activityViewModels

import com.veldevan.viper.app.AbsFragment
import com.veldevan.viper.model.ScreenType

abstract class AbsMainFragment : AbsFragment() {

    /**
     * Scoped to the host activity, so every main-tab fragment shares one MainViewModel instance.
     */
    private val mainViewModel: MainViewModel by activityViewModels()

    /**
     * Perform navigation to a new "main" tabs screen.
     * @param screen The screen to navigate to
     */
    protected fun navigateToScreen(screen: ScreenType) {
        mainViewModel.navigateToScreen.postValue(screen)
    }
}

package com.veldevan.viper.features.shared

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veldevan.viper.model.ScreenType

/**
 * Shared by MainActivity and its main-tab fragments: a screen posted here is opened by the activity.
 */
class MainViewModel : ViewModel() {
    val navigateToScreen = MutableLiveData<ScreenType>()
}

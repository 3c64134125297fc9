/*
 * Supplies a ViewModelProvider factory that builds NavigationViewModel around the
 * NavigationRepository singleton.
 */
package com.veldevan.viper.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.veldevan.viper.features.navigation.NavigationRepository
import com.veldevan.viper.features.navigation.NavigationViewModel

/**
 * Builds view models that take constructor arguments.
 */
object InjectorUtils {

    fun provideNavigationViewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // create ignores modelClass and always returns a NavigationViewModel, so the cast holds
        // only when the factory is asked for that class.
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NavigationViewModel(NavigationRepository.getInstance()) as T
    }
}

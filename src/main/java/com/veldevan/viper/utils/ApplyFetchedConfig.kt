/*
 * Saves the fetched configuration text, reloads it as the active configuration, and pushes the
 * resulting side menu and tab screens to navigation.
 */
package com.veldevan.viper.utils

import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.viper.features.navigation.NavigationRepository

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun applyFetchedConfig(file: Ref.ObjectRef<File?>, response: ServiceResponse<String>) {
    withContext(Dispatchers.Default) {
        ConfigHelper.saveJsonFile(file.element!!, response.result.toString())
    }
    // This runs only after the save has finished, so the reload reads the newly written file.
    ConfigHelper.jObject = withContext(Dispatchers.Default) { readConfigurationAfterSave() }
    NavigationRepository.getInstance().setSideMenuScreens(ConfigHelper.getSideMenuScreenList())
    NavigationRepository.getInstance().setTabBarScreens(ConfigHelper.getTabsScreenList())
}

/*
 * Handles the result of a configuration fetch by stopping the fallback timer and comparing the
 * fetched JSON with the stored copy. When the two differ, it saves and applies the new copy. It
 * refreshes app config values if the smart drive config or the scanner flag changed from their
 * values before the fetch, and reinitialises the portal API if the Quantigo config changed. On a
 * failed fetch it reloads the configuration file and reports no change to the listener.
 */
package com.veldevan.viper.utils

import android.os.CountDownTimer

import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.ServiceResponse
import com.veldevan.viper.app.MyApp

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.runBlocking

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

internal class FetchConfigCallback(
    private val configFetchFallbackTimer: Ref.ObjectRef<CountDownTimer?>,
    private val wasScpBluetoothScannerEnabled: Boolean,
    private val oldSmartDriveConfig: JSONObject?,
    private val oldQuantigoConfig: JSONObject?,
    private val listener: ConfigHelper.ConfigHelperListener?
) : ServiceCallback<ServiceResponse<String>> {
    override fun onResult(response: ServiceResponse<String>) {
        Timber.i("fetching finished")
        // Stops the fallback timer, if one was started, now that a result has arrived.
        configFetchFallbackTimer.element?.cancel()

        if (response.isSuccessful) {
            val configFile = Ref.ObjectRef<File?>()
            configFile.element =
                File(MyApp.instance.applicationContext.filesDir, ConfigHelper.CONFIG_FILE_PATH)
            var oldConfigFile = ConfigHelper.readDefaultConfigurationFile()
            // If a fetched copy exists on disk, it becomes the comparison base. Otherwise the
            // default file serves as both the base and the active config.
            if (configFile.element!!.exists()) {
                oldConfigFile = runBlocking { readFetchedConfigFile(configFile) }
            } else ConfigHelper.jObject = oldConfigFile
            var remoteConfigHasChanged = false
            // This stays false when the response is not valid JSON, so the old config is kept and
            // nothing is saved.
            try {
                // compare the reformatted remote config with the stored one
                remoteConfigHasChanged = JSONObject(response.result.toString()).toString() !=
                        oldConfigFile.toString()
            } catch (e: JSONException) {
                Timber.e("Failed to parse new config file. App will continue to use old config file.")
            }
            if (remoteConfigHasChanged) {
                Timber.i("Remote config has been changed.")
                runBlocking { applyFetchedConfig(configFile, response) }
                if (oldSmartDriveConfig.toString() != ConfigHelper.smartDriveConfig().toString() ||
                    wasScpBluetoothScannerEnabled != ConfigHelper.isScpBluetoothScannerEnabled()
                ) {
                    // The smartDriveConfig has changed: update the config values.
                    MyApp.instance.setConfigValues()
                    ConfigHelper._smartDriveConfigChanged.call()
                }
                if (oldQuantigoConfig.toString() != ConfigHelper.getQuantigoConfig().toString()) {
                    MyApp.instance.initPortalApi()
                }
            }
            listener?.onConfigFileFetchFinished(remoteConfigHasChanged)
        } else {
            // fetch failed: reload the stored configuration
            runBlocking { restoreDefaultConfig() }
            listener?.onConfigFileFetchFinished(false)
        }
    }
}

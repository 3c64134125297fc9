/*
 * Loads a per-client JSON configuration into the cached jObject and answers feature flags, lists
 * and strings from it for the rest of the app. A file in the app's files directory takes priority;
 * when it does not exist, the configuration resource bundled in the APK is parsed instead. A
 * background coroutine started on first use fills jObject, and any getter that still finds it null
 * reads the file itself on the calling thread. Each getter then walks a fixed key path, and most
 * fall back to their own default when a key is absent or unreadable. fetchConfigFile starts a
 * 10-second fallback timer on the main looper and asks PortalApiClient for a fresh configuration,
 * passing the callback the timer holder, the listener and values captured from the current
 * configuration.
 */
package com.veldevan.viper.utils

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.veldevan.common.utils.SingleLiveEvent
import com.veldevan.portalapiclient.PortalApiClient
import com.veldevan.portalapiclient.ServiceCallback
import com.veldevan.portalapiclient.models.DateRangeSpan
import com.veldevan.viper.R
import com.veldevan.viper.app.MyApp
import com.veldevan.viper.features.dashboard.DashboardItem
import com.veldevan.viper.features.mbeacons.MBeaconsItem
import com.veldevan.viper.features.settings.models.SettingsItem
import com.veldevan.viper.model.Rating
import com.veldevan.viper.model.RatingType
import com.veldevan.viper.model.ScreenType
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 *
 * This class was created in order to be able to read and modify
 * configuration file of a given client.
 * There is a single configuration file that is attached to every app release.
 * This configuration file can be accessed via internal storage.
 * In that file there are parts that can be hidden from user, resources
 * that can be replaced.
 * This class is defined as a singleton.
 *
 */
object ConfigHelper {

    /**
     * Internal so code in this module can emit through it; everything else observes it only
     * through the read-only LiveData view below. The Void payload carries no data, so observers
     * react to the event itself.
     */
    internal val _smartDriveConfigChanged = SingleLiveEvent<Void>()
    val smartDriveConfigChanged: LiveData<Void>
        get() = _smartDriveConfigChanged

    /**
     * The three CONFIG_TYPE values are what getConfigType returns, and each names an object under
     * "navigation" whose arrays feed the side menu and tab bar lists.
     */
    private const val CONFIG_TYPE_MHUB = "MHub"
    private const val CONFIG_TYPE_SOFT = "Soft"
    private const val CONFIG_TYPE_DEFAULT = "default"

    /**
     * Layout item id that isDashboardGamificationEnabled looks for among the dashboard items.
     */
    private const val DASHBOARD_GAMIFICATION = "Gamification"

    /**
     * Relative to the app's files directory: readConfigurationFile resolves it against filesDir,
     * so the leading separator does not make it an absolute path.
     */
    internal val CONFIG_FILE_PATH = "/SCOPE_TECHNOLOGY_CONFIG" + File.separator + "configuration.json"
    /**
     * Cached root of the parsed configuration, shared by every getter. It is null until the init
     * coroutine or a getter's own synchronous read assigns it, and stays null if the bundled
     * resource cannot be parsed, in which case the next getter tries to read again.
     */
    internal var jObject: JSONObject? = null
    /**
     * Optional hook consulted before ScreenType.fromKey when the side-menu and tab-bar lists map
     * configuration keys; a null result from the provider falls through to fromKey.
     */
    var navigationItemProvider: NavigationItemProvider? = null

    init {
        // load the configuration in the background as soon as the helper is first used
        GlobalScope.launch {
            // The read runs on the Default dispatcher and only its finished result is assigned, so
            // jObject goes straight from null to a fully parsed object.
            jObject = withContext(Dispatchers.Default) {
                readConfigurationFile()
            }
        }
    }

    /**
     * Prefers a configuration stored in internal storage over the one bundled with the release.
     * Example: with no file at filesDir/SCOPE_TECHNOLOGY_CONFIG/configuration.json, the raw
     * resource is parsed and its result, possibly null, is returned. A stored file that is not
     * valid JSON makes readJsonFile throw JSONException out of this method instead of falling
     * back.
     */
    internal fun readConfigurationFile(): JSONObject? {
        val configFile = File(MyApp.instance.applicationContext.filesDir, CONFIG_FILE_PATH)
        return if (configFile != null && configFile.exists()) {
            readJsonFile(configFile)
        } else {
            readDefaultConfigurationFile()
        }
    }

    /**
     * Reads the whole file as text and parses it in one step; use closes the reader even if
     * readText throws. Malformed content surfaces as a JSONException to the caller.
     */
    internal fun readJsonFile(file: File): JSONObject {
        val jsonString = file.bufferedReader().use { it.readText() }
        return JSONObject(jsonString)
    }

    /**
     * Writes jsonString as the complete new content of file, creating any missing parent
     * directories and the file itself first.
     */
    internal fun saveJsonFile(file: File, jsonString: String) {
        Timber.d("saving json file in ${Thread.currentThread().name}")
        // Parents must exist before createNewFile, which otherwise throws IOException for a
        // missing directory.
        createParentDirectories(file);
        // createNewFile returns false without error when the file already exists, so an existing
        // file is simply overwritten by the writer below.
        file.createNewFile()
        if (file.exists()) {
            // bufferedWriter truncates before writing, so no part of a previous, longer
            // configuration survives.
            file.bufferedWriter().use { out -> out.write(jsonString) }
        }
    }

    /**
     * Parses the configuration resource bundled in the APK. Returns null when its bytes do not
     * form a JSON object; a read error is logged and whatever bytes were copied before it are
     * still parsed.
     */
    internal fun readDefaultConfigurationFile(): JSONObject?{
        var configIs: InputStream = MyApp.instance
            .getApplicationContext().getResources().openRawResource(R.raw.configuration)

        val configByteArrayOStream = ByteArrayOutputStream()

        try {
            // Copies the stream one byte at a time until read() signals end of stream with -1.
            var i = configIs.read()
            while (i != -1) {
                configByteArrayOStream.write(i)
                i = configIs.read()
            }
            configIs.close()
        } catch (e: IOException) {
            Timber.e("Error parsing configuration file: $e")
        }

        var jObject: JSONObject? = null

        try {
            // toString decodes the collected bytes with the platform default charset, which is
            // UTF-8 on Android.
            jObject = JSONObject(configByteArrayOStream.toString())
        } catch (e: Exception) {
            Timber.e("Error parsing configuration file: $e")
        }
        return jObject
    }

    /**
     * Does nothing for a null file or one whose parent already exists; mkdirs creates every
     * missing directory in the chain, not just the last one.
     */
    private fun createParentDirectories(inFile: File?) {
        if (inFile == null)
            return
        val parent = inFile.getParentFile()
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }
    }

    /**
     * Builds, without starting, a 10-second timer with 1-second ticks whose only effect is to
     * report onConfigFileFetchFinished(false) to the listener when it runs out. The caller must
     * start it; cancelling it before it finishes prevents that false report.
     */
    internal fun retrieveConfigFetchFallbackTimer(listener: ConfigHelperListener?): CountDownTimer =
        object : CountDownTimer(TimeUnit.SECONDS.toMillis(10), TimeUnit.SECONDS.toMillis(1)) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                listener?.onConfigFileFetchFinished(false)
            }
        }

    /**
     * Requests a fresh configuration from the portal and guards the request with the fallback
     * timer, so the listener is called with false after 10 seconds unless the timer is cancelled
     * first.
     */
    fun fetchConfigFile(listener: ConfigHelperListener) {
        Timber.i("fetching config")
        // Mutable holder so the timer created later on the main thread can be reached by the
        // callback; its element stays null until the posted block has run.
        val configFetchFallbackTimer = Ref.ObjectRef<CountDownTimer?>()

        // fallback in case the config request does not return in time
        Handler(Looper.getMainLooper()).post {
            // CountDownTimer delivers its callbacks through a Handler tied to the creating
            // thread's Looper, so it is created and started inside the main-looper post instead of
            // on the calling thread.
            configFetchFallbackTimer.element = retrieveConfigFetchFallbackTimer(listener).start()
        }

        // These three values are read from the configuration held now, before any new one arrives,
        // and are passed to FetchConfigCallback together with the timer holder and the listener.
        // Each read may load jObject synchronously if it is still null.
        val smartDriveConfig = smartDriveConfig()
        val quantigoConfig = getQuantigoConfig()

        val scpBluetoothScannerEnabled = isScpBluetoothScannerEnabled()

        // PrefUtil.getConfigType is distinct from the private getConfigType below, which maps the
        // selected vehicle's unit type.
        val configType = PrefUtil.getConfigType()

        // The type parameter is appended, using the stored config type's name, only when one
        // exists; otherwise the request carries just the id parameter.
        val url =
            if (configType != null) "${PrefUtil.getServerURL("https://config.example/")}config/?id=com.veldevan.lifeDriveBLE&type=${configType.name}"
            else "${PrefUtil.getServerURL("https://config.example/")}config/?id=com.veldevan.lifeDriveBLE"

        PortalApiClient.getInstance().getConfig(url, 101, FetchConfigCallback(
            configFetchFallbackTimer, scpBluetoothScannerEnabled, smartDriveConfig, quantigoConfig, listener
        ))
    }

    /**
     * Picks the key under "navigation" from the selected vehicle. Example: unit type "Virtual" or
     * "Soft" gives "Soft"; no selected vehicle or a null unit type gives "default"; any other
     * non-null value gives "MHub".
     */
    private fun getConfigType(): String {
        val portalApiClient = PortalApiClient.getInstance()
        val selectedVehicle = portalApiClient.selectedVehicle
        return when (selectedVehicle?.unitType) {
            CONFIG_TYPE_SOFT, "Virtual" -> return CONFIG_TYPE_SOFT
            null -> CONFIG_TYPE_DEFAULT
            else -> CONFIG_TYPE_MHUB
        }
    }

    /**
     * Collects the screens listed under imageRecognition.screens, dropping keys ScreenType.fromKey
     * does not recognise. It returns an empty list when jObject is null or has no imageRecognition
     * block; this method has no catch, so a block without a screens array raises JSONException to
     * the caller.
     */
    fun getScreenListForImageRecognition(): List<ScreenType> {
        val screenTypeList: MutableList<ScreenType> = ArrayList()
        if (jObject == null) {
            // runBlocking runs the read inline on the calling thread, so the call blocks until the
            // file is parsed; the same lazy-load step opens most getters below.
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        if (jObject != null) {
            if (jObject!!.has("imageRecognition")) {
                val imageRecognition = jObject!!.getJSONObject("imageRecognition")
                val jsonArray = imageRecognition.getJSONArray("screens")
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val key: String = jsonArray.getString(i)
                    val screenType = ScreenType.fromKey(key)
                    if (screenType != null) screenTypeList.add(screenType)
                }
            }
        }
        return screenTypeList
    }

    /**
     * Retrieve side menu screen list with respect to config files
     * @return ArrayList<ScreenType> side menu screen types
     */
    fun getSideMenuScreenList(): List<ScreenType> {
        // Reads navigation.<type>.items, where type comes from getConfigType, so the menu differs
        // by selected vehicle. Any failure, such as an absent navigation object or type key, is
        // logged and the screens collected so far are returned.
        val screenTypeList: MutableList<ScreenType> = ArrayList()

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            val navigation = jObject!!.getJSONObject("navigation")
            val ondevicetile = navigation.getJSONObject(getConfigType())
            val jsonArray = ondevicetile.getJSONArray("items")
            val length = jsonArray.length()
            for (i in 0 until length) {
                val key: String = jsonArray.getString(i)
                // A provider result wins over ScreenType.fromKey; keys that neither recognises are
                // skipped.
                val screenType = navigationItemProvider?.getItem(key) ?: ScreenType.fromKey(key)
                screenType?.apply {
                    // The three image-recognition screens appear only while
                    // imageRecognition.enabled is true. Example: items mapping to
                    // IMAGE_RECOGNITION, SESSIONS and some other screen, with enabled false, yield
                    // only the other screen.
                    if (this == ScreenType.IMAGE_RECOGNITION) {
                        if (isImageRecognitionEnabled()) screenTypeList.add(this)
                    } else if (this == ScreenType.NEW_SESSION) {
                        if (isImageRecognitionEnabled()) screenTypeList.add(this)
                    } else if (this == ScreenType.SESSIONS) {
                        if (isImageRecognitionEnabled()) screenTypeList.add(this)
                    } else {
                        screenTypeList.add(this)
                    }
                }

            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: ${e.localizedMessage}")
        }
        return screenTypeList
    }

    /**
     * Retrieve tab bar screen list with respect to config files
     * @return ArrayList<ScreenType> tab bar screen types
     */
    fun getTabsScreenList(): List<ScreenType> {
        // Same walk as getSideMenuScreenList but over the "TabBar" array of the same navigation
        // type; isBottomBarEnabled treats an empty result as no bottom bar.
        val screenTypeList: MutableList<ScreenType> = ArrayList()

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            val navigation = jObject!!.getJSONObject("navigation")
            val ondevicetile = navigation.getJSONObject(getConfigType())
            val jsonArray = ondevicetile.getJSONArray("TabBar")
            val length = jsonArray.length()
            for (i in 0 until length) {
                val key: String = jsonArray.getString(i)
                // Same mapping order as the side menu: provider first, then fromKey, with
                // image-recognition screens gated on isImageRecognitionEnabled.
                val screenType = navigationItemProvider?.getItem(key) ?: ScreenType.fromKey(key)
                screenType?.apply {
                    if (this == ScreenType.IMAGE_RECOGNITION) {
                        if (isImageRecognitionEnabled()) screenTypeList.add(this)
                    } else if (this == ScreenType.NEW_SESSION) {
                        if (isImageRecognitionEnabled()) screenTypeList.add(this)
                    } else if (this == ScreenType.SESSIONS) {
                        if (isImageRecognitionEnabled()) screenTypeList.add(this)
                    } else {
                        screenTypeList.add(this)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing tab bar navigation object: ${e.localizedMessage}")
        }
        return screenTypeList
    }

    /**
     * Returns logging.emailTo, or "" when logging or the key is absent or jObject could not be
     * loaded; in that last case the !! throws NullPointerException, which the catch absorbs.
     */
    fun getLogToEmail(): String{
        var logToEmail = ""
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("logging")){
                val logging = jObject!!.getJSONObject("logging")
                if(logging.has("emailTo")){
                    logToEmail = logging.getString("emailTo")

                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: ${e.localizedMessage}")
        }
        return logToEmail
    }

    /**
     * Returns logging.logLevel, default 0. getInt also accepts numeric strings; a non-numeric
     * value throws, is logged and leaves 0.
     */
    fun getLogLevel(): Int{
        var logLevel = 0
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("logging")){
                val logging = jObject!!.getJSONObject("logging")
                if(logging.has("logLevel")){
                    logLevel = logging.getInt("logLevel")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: ${e.localizedMessage}")
        }
        return logLevel
    }

    /**
     * Defaults to 1 when logging.intervalInDays is absent or unreadable, so an unset key never
     * yields 0; a configured 0 is returned as is.
     */
    fun getLoggingIntervalInDays(): Int{
        var loggingInterval = 1
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("logging")){
                val logging = jObject!!.getJSONObject("logging")
                if(logging.has("intervalInDays")){
                    loggingInterval = logging.getInt("intervalInDays")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: ${e.localizedMessage}")
        }
        return loggingInterval
    }

    /**
     * Returns proactiveLogging.url, or "" when it is not configured; isProactiveLoggingEnabled
     * reads the enabled flag of the same block separately.
     */
    fun getProactiveLoggingUrl(): String{
        var url = ""
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("proactiveLogging")){
                val proactiveLogging = jObject!!.getJSONObject("proactiveLogging")
                if(proactiveLogging.has("url")){
                    url = proactiveLogging.getString("url")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: ${e.localizedMessage}")
        }
        return url
    }

    /**
     * Returns the quantigo block itself, or null when it is absent, is not an object, or jObject
     * is null; the Quantigo getters below and fetchConfigFile build on this result.
     */
    internal fun getQuantigoConfig(): JSONObject? {
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("quantigo")) {
                return jObject!!.getJSONObject("quantigo")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing getQuantigoConfig object: ${e.localizedMessage}")
        }
        return null
    }

    fun getQuantigoBaseUrl(): String{
        var baseUrl = ""
        // The four Quantigo getters share this shape: each fetches the block afresh, reads one
        // string key and falls back to "" when the block or key is absent or the read fails.
        val config = getQuantigoConfig()
        try {
            if(config != null){
                if(config.has("baseUrl")){
                    baseUrl = config.getString("baseUrl")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing getQuantigoBaseUrl object: ${e.localizedMessage}")
        }
        return baseUrl
    }

    fun getQuantigoClientSecret(): String{
        var clientSecret = ""
        val config = getQuantigoConfig()
        try {
            if(config != null){
                if(config.has("clientSecret")){
                    clientSecret = config.getString("clientSecret")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing getQuantigoClientSecret object: ${e.localizedMessage}")
        }
        return clientSecret
    }

    fun getQuantigoClientId(): String{
        var clientId = ""
        val config = getQuantigoConfig()
        try {
            if(config != null){
                if(config.has("clientId")){
                    clientId = config.getString("clientId")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing clientId object: ${e.localizedMessage}")
        }
        return clientId
    }

    fun getQuantigoMarketplaceName(): String{
        var marketPlaceName = ""
        val config = getQuantigoConfig()
        try {
            if(config != null){
                if(config.has("marketPlaceName")){
                    marketPlaceName = config.getString("marketPlaceName")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing marketPlaceName object: ${e.localizedMessage}")
        }
        return marketPlaceName
    }

    /**
     * Reads logging.enabled; an absent block or key means false. Example:
     * {"logging":{"enabled":"true"}} also returns true, since getBoolean accepts the strings
     * "true" and "false".
     */
    fun isLoggingEnabled(): Boolean{
        var isLoggingEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("logging")){
                val logging = jObject!!.getJSONObject("logging")
                if(logging.has("enabled")){
                    isLoggingEnabled = logging.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: ${e.localizedMessage}")
        }
        return isLoggingEnabled
    }

    /**
     * Independent of snapToRoads.enabled: optimalSnapping can be true while
     * isSnapToRoadsEnabledByDefault returns false.
     */
    fun isOptimalSnappingEnabled(): Boolean{
        var isEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("snapToRoads")){
                val snapToRoads = jObject!!.getJSONObject("snapToRoads")
                if(snapToRoads.has("optimalSnapping")){
                    isEnabled = snapToRoads.getBoolean("optimalSnapping")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error, optimal snapping configuration not found!")
        }
        return isEnabled
    }

    /**
     * True whenever the snapToRoads key exists, whatever it holds; an empty object or even a
     * non-object value counts. A null jObject ends in the catch and yields false.
     */
    fun isSnapToRoadsAvailable(): Boolean{
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("snapToRoads")) {
                return true
            }
        } catch (e: Exception) {
            Timber.e("Error parsing [snapToRoads] from config")
        }
        return false
    }

    /**
     * Reads snapToRoads.enabled, default false; availability is answered by
     * isSnapToRoadsAvailable, so a block without enabled is available yet returns false here.
     */
    fun isSnapToRoadsEnabledByDefault(): Boolean{
        var isEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("snapToRoads")){
                val snapToRoads = jObject!!.getJSONObject("snapToRoads")
                if(snapToRoads.has("enabled")){
                    isEnabled = snapToRoads.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: ${e.localizedMessage}")
        }
        return isEnabled
    }

    /**
     * Reads proactiveLogging.enabled, default false; a proactiveLogging value that is not an
     * object is caught and also gives false.
     */
    fun isProactiveLoggingEnabled(): Boolean{
        var isEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("proactiveLogging")){
                val logging = jObject!!.getJSONObject("proactiveLogging")
                if(logging.has("enabled")){
                    isEnabled = logging.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: proactive logging is not configured")
        }
        return isEnabled
    }

    /**
     * Reads pushNotifications.enabled, default false when the block or flag is absent or
     * unreadable.
     */
    fun isPushNotificationsEnabled(): Boolean{
        var isEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("pushNotifications")){
                val pushNotification = jObject!!.getJSONObject("pushNotifications")
                if(pushNotification.has("enabled")){
                    isEnabled = pushNotification.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: push notifications is not configured")
        }
        return isEnabled
    }

    /**
     * Reports incidentEvents.enabled, false when unset; it reads only this flag.
     */
    fun readIncidentEvents(): Boolean{
        var isEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("incidentEvents")){
                val logging = jObject!!.getJSONObject("incidentEvents")
                if(logging.has("enabled")){
                    isEnabled = logging.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: incident event reading is not configured - not reading by default")
        }
        return isEnabled
    }

    /**
     * Switch for the distractionDetection block; the tuning getters below read the same block but
     * return their values and defaults whether or not this flag is true.
     */
    fun isDistractionDetectionEnabled(): Boolean{
        var isEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("distractionDetection")){
                val distractionDetection = jObject!!.getJSONObject("distractionDetection")
                if(distractionDetection.has("enabled")){
                    isEnabled = distractionDetection.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: distractionDetection is not configured")
        }
        return isEnabled
    }

    /**
     * enabled and number sit in the same emergencyButtonCall block but are read independently, so
     * getEmergencyButtonPhoneNumber can return a number while this returns false.
     */
    fun isEmergencyCallButtonEnabled(): Boolean{
        var isEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("emergencyButtonCall")){
                val emergencyButtonCall = jObject!!.getJSONObject("emergencyButtonCall")
                if(emergencyButtonCall.has("enabled")){
                    isEnabled = emergencyButtonCall.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: emergencyButtonCall is not configured")
        }
        return isEnabled
    }

    /**
     * Returns "" when no number is configured or the block cannot be read.
     */
    fun getEmergencyButtonPhoneNumber(): String{
        var emergencyButtonCallPhoneNumber = ""
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("emergencyButtonCall")){
                val emergencyButtonCall = jObject!!.getJSONObject("emergencyButtonCall")
                if(emergencyButtonCall.has("number")){
                    emergencyButtonCallPhoneNumber = emergencyButtonCall.getString("number")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: getEmergencyButtonPhoneNumber()")
        }
        return emergencyButtonCallPhoneNumber
    }

    /**
     * Each distraction-detection tuning value falls back to its own default independently, here
     * 200 when sampleRate is absent or not numeric, so one bad key does not affect the others.
     */
    fun getDistractionDetectionSampleRate(): Int{
        var distractionDetectionSampleRate = 200
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("distractionDetection")){
                val distractionDetection = jObject!!.getJSONObject("distractionDetection")
                if(distractionDetection.has("sampleRate")){
                    distractionDetectionSampleRate = distractionDetection.getInt("sampleRate")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: getDistractionDetectionSampleRate is not configured")
        }
        return distractionDetectionSampleRate
    }

    /**
     * Reads distractionDetection.windowSize, default 200.
     */
    fun getDistractionDetectionWindowSize(): Int{
        var distractionDetectionWindowSize = 200
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("distractionDetection")){
                val distractionDetection = jObject!!.getJSONObject("distractionDetection")
                if(distractionDetection.has("windowSize")){
                    distractionDetectionWindowSize = distractionDetection.getInt("windowSize")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: getDistractionDetectionWindowSize is not configured")
        }
        return distractionDetectionWindowSize
    }

    /**
     * Reads distractionDetection.hysteresisTime, default 10000.
     */
    fun getDistractionDetectionHysteresisTime(): Int{
        var distractionDetectionHysteresisTime = 10000
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("distractionDetection")){
                val distractionDetection = jObject!!.getJSONObject("distractionDetection")
                if(distractionDetection.has("hysteresisTime")){
                    distractionDetectionHysteresisTime = distractionDetection.getInt("hysteresisTime")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: getDistractionDetectionHysteresisTime is not configured")
        }
        return distractionDetectionHysteresisTime
    }

    /**
     * getDouble keeps fractions; default 0.3. Example: {"threshold":1} returns 1.0.
     */
    fun getDistractionDetectionThreshold(): Double{
        var thresholdHolder = 0.3
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("distractionDetection")){
                val distractionDetection = jObject!!.getJSONObject("distractionDetection")
                if(distractionDetection.has("threshold")){
                    thresholdHolder = distractionDetection.getDouble("threshold")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: getDistractionDetectionThreshold is not configured")
        }
        return thresholdHolder
    }

    /**
     * Reads distractionDetection.minimumStartDuration, default 500.
     */
    fun getDistractionDetectionMinimumStartDuration(): Int{
        var minimumStartDuration = 500
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("distractionDetection")){
                val distractionDetection = jObject!!.getJSONObject("distractionDetection")
                if(distractionDetection.has("minimumStartDuration")){
                    minimumStartDuration = distractionDetection.getInt("minimumStartDuration")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: getDistractionDetectionMinimumStartDuration is not configured")
        }
        return minimumStartDuration
    }

    /**
     * Reads distractionDetection.minimumTotalDuration, default 5000.
     */
    fun getDistractionDetectionMinimumTotalDuration(): Int{
        var minimumTotalDuration = 5000
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("distractionDetection")){
                val distractionDetection = jObject!!.getJSONObject("distractionDetection")
                if(distractionDetection.has("minimumTotalDuration")){
                    minimumTotalDuration = distractionDetection.getInt("minimumTotalDuration")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: getDistractionDetectionMinimumTotalDuration is not configured")
        }
        return minimumTotalDuration
    }

    /**
     * filterCutOff is read whether or not enableFilter is true; default 500.
     */
    fun getDistractionDetectionFilterCutOff(): Int{
        var filterCutOff = 500
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("distractionDetection")){
                val distractionDetection = jObject!!.getJSONObject("distractionDetection")
                if(distractionDetection.has("filterCutOff")){
                    filterCutOff = distractionDetection.getInt("filterCutOff")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: getDistractionDetectionFilterCutOff is not configured")
        }
        return filterCutOff
    }

    /**
     * Reads distractionDetection.enableFilter, default false.
     */
    fun isDistractionDetectionFilterEnabled(): Boolean{
        var isFilterEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("distractionDetection")){
                val distractionDetection = jObject!!.getJSONObject("distractionDetection")
                if(distractionDetection.has("enableFilter")){
                    isFilterEnabled = distractionDetection.getBoolean("enableFilter")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: isDistractionDetectionFilterEnabled is not configured")
        }
        return isFilterEnabled
    }

    /**
     * True only when "phoneUse" appears in distractionDetection.supportedDistractionTypes; the
     * list is re-read on every call.
     */
    fun isDistractionPhoneUseTypeRequired(): Boolean{
        return isDistractionTypeSupported("phoneUse")
    }

    fun isDistractionPhoneCallTypeRequired(): Boolean{
        return isDistractionTypeSupported("phoneCall")
    }

    /**
     * Exact, case-sensitive membership test. Example: ["phoneCall"] makes the phone-call check
     * true and the phone-use check false; ["PhoneUse"] makes both false.
     */
    private fun isDistractionTypeSupported(type: String): Boolean{
        return getSupportedDistractionTypes().contains(type)
    }

    /**
     * Copies the supportedDistractionTypes strings in order; a failure part way through returns
     * the entries already copied, and an absent block or key returns an empty list.
     */
    private fun getSupportedDistractionTypes(): List<String>{
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }

        val resultList: MutableList<String> = ArrayList()
        try {
            if(jObject!!.has("distractionDetection")){
                val distractionDetection = jObject!!.getJSONObject("distractionDetection")
                if(distractionDetection.has("supportedDistractionTypes")){
                    val distractionDetection = distractionDetection.getJSONArray("supportedDistractionTypes")
                    for(i in 0 until distractionDetection.length()){
                        resultList.add(distractionDetection.getString(i))
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: getSupportedDistractionTypes is not configured")
        }
        return resultList
    }

    /**
     * The flag sits at voiceControlEnabled.enabled; a plain boolean at voiceControlEnabled is not
     * an object, so getJSONObject throws and false is returned.
     */
    fun isVoiceControlEnabled(): Boolean{
        var isEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("voiceControlEnabled")){
                val isVoiceControlEnabled = jObject!!.getJSONObject("voiceControlEnabled")
                if(isVoiceControlEnabled.has("enabled")){
                    isEnabled = isVoiceControlEnabled.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: voiceControlEnabled is not configured")
        }
        return isEnabled
    }

    /**
     * Reads tripConfirmationNotification.enabled, default false.
     */
    fun isTripConfirmationNotificationEnabled(): Boolean{
        var isEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("tripConfirmationNotification")){
                val tripConfirmationNotification = jObject!!.getJSONObject("tripConfirmationNotification")
                if(tripConfirmationNotification.has("enabled")){
                    isEnabled = tripConfirmationNotification.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error: tripConfirmationNotification is not configured")
        }
        return isEnabled
    }

    /**
     * Reads scpBluetoothScanning.enabled; fetchConfigFile captures this value before requesting a
     * new configuration.
     */
    fun isScpBluetoothScannerEnabled(): Boolean{
        var isSCPScannerEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("scpBluetoothScanning")){
                val scpBluetoothScanning = jObject!!.getJSONObject("scpBluetoothScanning")
                if(scpBluetoothScanning.has("enabled")){
                    isSCPScannerEnabled = scpBluetoothScanning.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: ${e.localizedMessage}")
        }
        return isSCPScannerEnabled
    }

    /**
     * Reads consents.enabled, default false when unset or unreadable.
     */
    fun isConsentsEnabled(): Boolean{
        var isConsentsEnabled = false
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("consents")){
                val scpBluetoothScanning = jObject!!.getJSONObject("consents")
                if(scpBluetoothScanning.has("enabled")){
                    isConsentsEnabled = scpBluetoothScanning.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing consents configuration: ${e.localizedMessage}")
        }
        return isConsentsEnabled
    }

    /**
     * Lists scpBluetoothScanning.managers in order, regardless of scpBluetoothScanning.enabled;
     * empty when the block or array is absent.
     */
    fun getBluetoothManagerList(): List<String>{
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }

        val resultList: MutableList<String> = ArrayList()
        try {
            if(jObject!!.has("scpBluetoothScanning")){
                val scpBluetoothScanning = jObject!!.getJSONObject("scpBluetoothScanning")
                if(scpBluetoothScanning.has("managers")){
                    val scpBluetoothManagers = scpBluetoothScanning.getJSONArray("managers")
                    for(i in 0 until scpBluetoothManagers.length()){
                        resultList.add(scpBluetoothManagers.getString(i))
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing isMHubManagerRequired: ${e.localizedMessage}")
        }
        return resultList
    }

    fun isMHubManagerRequired(): Boolean{
        return isBluetoothManagerRequired("MHubManager")
    }

    fun isSBeaconManagerRequired(): Boolean{
        return isBluetoothManagerRequired("SBeaconManager")
    }

    /**
     * Linear exact match over the managers list. Example: ["MHubManager","SBeaconManager"] makes
     * both required checks true; a duplicate entry changes nothing.
     */
    private fun isBluetoothManagerRequired(managerName: String): Boolean{
        val managers = getBluetoothManagerList()
        for(managerKey in managers){
            if(managerKey == managerName){
                return true
            }
        }
        return false
    }

    /**
     * Returns snapToRoads.key or ""; a block without a key is logged on its own, while an absent
     * block returns "" without logging.
     */
    fun getSnapToRoadsApiKey(): String{
        var snapToRoadsApiKey = ""
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("snapToRoads")) {
                val snapToRoads = jObject!!.getJSONObject("snapToRoads")
                if(snapToRoads.has("key")) {
                    snapToRoadsApiKey = snapToRoads.getString("key")
                }
                else{
                    Timber.e("Snap To Roads API key is not defined in config file")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing rating object: ${e.localizedMessage}")
        }

        return snapToRoadsApiKey
    }

    /**
     * Serialises screens.ScreenLogBook back to JSON text and lets Gson map it onto RatingType,
     * returning its ratingType. Any failure, including an absent screens or ScreenLogBook object,
     * keeps the default Rating().
     */
    fun getLogBookRatings(): Rating {
        val gson = Gson()
        var rating = Rating()

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }

        try {
            val screenLogBook = jObject!!.getJSONObject("screens")
                .getJSONObject("ScreenLogBook")
                .toString()
            rating = gson.fromJson(screenLogBook, RatingType::class.java).ratingType
        } catch (e: Exception) {
            Timber.e("Error parsing rating object: ${e.localizedMessage}")
        }
        return rating
    }

    /**
     * Loads jObject directly without runBlocking, which has the same effect on the calling thread.
     * Returns notificationLifetime, or 30 when jObject is null, the key is absent or the value is
     * not numeric.
     */
    fun getNotificationLifetime(): Int {

        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        if (jObject != null) {
            try {
                if (jObject!!.has("notificationLifetime")) {
                    return jObject!!.getInt("notificationLifetime")
                }
            } catch (e: Exception) {
                Timber.e("Error parsing JSON: $e")
            }
        }
        return 30
    }

    /**
     * True only when imageRecognition.enabled is true. There is no catch here: an imageRecognition
     * value that is not an object, or an enabled value that is not boolean, raises JSONException
     * to callers; in the screen-list builders their catch then ends the list early.
     */
    fun isImageRecognitionEnabled(): Boolean {

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        if (jObject != null) {
            if (jObject!!.has("imageRecognition")) {
                if (jObject!!.getJSONObject("imageRecognition").has("enabled")) {
                    return jObject!!.getJSONObject("imageRecognition").getBoolean("enabled")
                }
            }
        }
        return false
    }

    /**
     * Presence test only: an empty smartDrive object is enough to return true.
     */
    fun isSmartDriveEnabled(): Boolean {

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        if (jObject != null) {
            return jObject!!.has("smartDrive")
        }
        return false
    }

    /**
     * Returns the smartDrive block or null; fetchConfigFile passes this value to its callback.
     */
    fun smartDriveConfig(): JSONObject? {

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        if (jObject != null) {
            if (jObject!!.has("smartDrive")) {
                return jObject!!.getJSONObject("smartDrive")
            }
        }

        return null
    }

    /**
     * Defaults to true, unlike shouldRecordOnlyBeaconTrips: no smartDrive block, or one without
     * tripAutoSendingEnabled, returns true.
     */
    fun isTripAutosendEnabled(): Boolean {

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        if (jObject != null) {
            if (jObject!!.has("smartDrive")) {
                if (jObject!!.getJSONObject("smartDrive")
                        .has("tripAutoSendingEnabled")
                ) {
                    return jObject!!.getJSONObject("smartDrive")
                        .getBoolean("tripAutoSendingEnabled")
                }
            }
        }

        return true
    }

    /**
     * Reads smartDrive.enableBeacons; true unless the flag is present and false.
     */
    fun isBeaconsEnabled(): Boolean {

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        if (jObject != null) {
            if (jObject!!.has("smartDrive")) {
                if (jObject!!.getJSONObject("smartDrive").has("enableBeacons")) {
                    return jObject!!.getJSONObject("smartDrive").getBoolean("enableBeacons")
                }
            }
        }

        return true
    }

    /**
     * Reads smartDrive.autoResendFailedTripsEnabled; true unless the flag is present and false.
     */
    fun isAutoTripResendEnabled(): Boolean {

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        if (jObject != null) {
            if (jObject!!.has("smartDrive")) {
                if (jObject!!.getJSONObject("smartDrive")
                        .has("autoResendFailedTripsEnabled")
                ) {
                    return jObject!!.getJSONObject("smartDrive")
                        .getBoolean("autoResendFailedTripsEnabled")
                }
            }
        }

        return true
    }

    /**
     * Reads smartDrive.recordOnlyBeaconTrips; false unless the flag is present and true.
     */
    fun shouldRecordOnlyBeaconTrips(): Boolean {

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        if (jObject != null) {
            if (jObject!!.has("smartDrive")) {
                if (jObject!!.getJSONObject("smartDrive")
                        .has("recordOnlyBeaconTrips")
                ) {
                    return jObject!!.getJSONObject("smartDrive")
                        .getBoolean("recordOnlyBeaconTrips")
                }
            }
        }

        return false
    }

    /**
     * Sums weights over screens.ScreenAllNotifications.layout.items: DrivingExceptions counts 3,
     * SmartDrive and MBeacons 2 each, any other id 1. Example: ids [DrivingExceptions, MBeacons,
     * X] give 3 + 2 + 1 = 6.
     */
    fun getEnabledNotificationsCount(): Int{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        var count = 0
        try {
            if (jObject!!.getJSONObject("screens")
                    .has("ScreenAllNotifications")
            ) {
                val items = jObject!!.getJSONObject("screens")
                    .getJSONObject("ScreenAllNotifications")
                    .getJSONObject("layout").getJSONArray("items")

                for (i in 0 until items.length()) {
                    // get("id") throws when an item has no id; the catch then returns the count
                    // accumulated so far.
                    val id = items.getJSONObject(i)["id"]
                    when (id) {
                        "DrivingExceptions" -> {
                            count += 3
                        }
                        "SmartDrive", "MBeacons" -> {
                            count += 2
                        }
                        else -> {
                            count += 1
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file getEnabledNotificationsCount: $e")
        }
        return count
    }

    /**
     * True when some notification layout item's id equals the argument exactly; false when the
     * screen is absent, no id matches, or parsing fails before a match.
     */
    fun isNotificationEnabled(id: String): Boolean{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        try {
            if (jObject!!.getJSONObject("screens")
                    .has("ScreenAllNotifications")
            ) {
                val items = jObject!!.getJSONObject("screens")
                    .getJSONObject("ScreenAllNotifications")
                    .getJSONObject("layout").getJSONArray("items")

                for (i in 0 until items.length()) {
                    val x = items.getJSONObject(i)["id"]
                    if(x == id){
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file isNotificationEnabled: $e")
        }
        return false
    }

    /**
     * Reads screens.ScreenLogin.registration, default false; an absent screens object is caught
     * and also gives false.
     */
    fun isRegistrationEnabled(): Boolean{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        var isRegistrationEnabled = false
        try {
            val screens = jObject!!.getJSONObject("screens")
            if (screens.has("ScreenLogin")
                && screens.getJSONObject("ScreenLogin")
                    .has("registration")
            ) {
                isRegistrationEnabled =
                    screens.getJSONObject("ScreenLogin")
                        .getBoolean("registration")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file isRegistrationEnabled: $e")
        }
        return isRegistrationEnabled
    }

    /**
     * Reads screens.ScreenLogin.registrationOtp, default false; the OTP URLs are read by separate
     * getters below.
     */
    fun isOtpRegistrationEnabled(): Boolean{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        var isOtpEnabled = false
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has("ScreenLogin")
                && screens.getJSONObject("ScreenLogin")
                    .has("registrationOtp")
            ){
                isOtpEnabled = screens.getJSONObject("ScreenLogin")
                    .getBoolean("registrationOtp")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing registrationOtp: $e")
        }
        return isOtpEnabled
    }

    /**
     * Defaults to true, unlike the other ScreenLogin flags: only an explicit
     * registrationWithShares false turns it off, and a parse failure also yields true.
     */
    fun isRegistrationWithSharesEnabled(): Boolean{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has("ScreenLogin")
                && screens.getJSONObject("ScreenLogin")
                    .has("registrationWithShares")
            ){
                return screens.getJSONObject("ScreenLogin")
                    .getBoolean("registrationWithShares")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file isRegistrationWithSharesEnabled: $e")
        }
        return true
    }

    /**
     * An empty tab list, whether from an absent TabBar array, no recognised keys or gated
     * image-recognition screens, disables the bottom bar.
     */
    fun isBottomBarEnabled(): Boolean{
        return getTabsScreenList().isNotEmpty()
    }

    /**
     * Reads screens.ScreenLogin.changeServerEnabled; true unless it is present and false,
     * including when parsing fails.
     */
    fun isChangeServerFeatureEnabled(): Boolean{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has("ScreenLogin")
                && screens.getJSONObject("ScreenLogin")
                    .has("changeServerEnabled")
            ){
                return screens.getJSONObject("ScreenLogin")
                    .getBoolean("changeServerEnabled")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file changeServerEnabled: $e")
        }
        return true
    }

    /**
     * Returns screens.ScreenLogin.registrationAgreementURL, or "" when unset.
     */
    fun getRegistrationWithSharesAgreementUrl(): String{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has("ScreenLogin")
                && screens.getJSONObject("ScreenLogin")
                    .has("registrationAgreementURL")
            ){
                return screens.getJSONObject("ScreenLogin")
                    .getString("registrationAgreementURL")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file registrationAgreementURL: $e")
        }
        return ""
    }

    /**
     * Unlike the agreement URL getter, an unset registrationAgreementPDF gives null rather than
     * "".
     */
    fun getRegistrationWithSharesAgreementPdf(): String?{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has("ScreenLogin")
                && screens.getJSONObject("ScreenLogin")
                    .has("registrationAgreementPDF")
            ){
                return screens.getJSONObject("ScreenLogin")
                    .getString("registrationAgreementPDF")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file registrationAgreementPDF: $e")
        }
        return null
    }

    /**
     * Only JSONException is caught; an absent deviceServicePermissions object or
     * requiredPermissions array throws it and gives an empty list, and a null jObject
     * short-circuits through ?. to the same result.
     */
    fun getIntroScreenRequiredPermissionsList(): List<String> {
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        var jsonArray: JSONArray? = null
        val resultList: MutableList<String> = ArrayList()
        try {
            val devicePermissions = jObject?.getJSONObject("deviceServicePermissions")
            if(devicePermissions != null){
                jsonArray = devicePermissions.getJSONArray("requiredPermissions")
            }
            if(jsonArray != null){
                val length = jsonArray.length()
                for (i in 0 until length) {
                    resultList.add(jsonArray.getString(i))
                }
            }

        } catch (e: JSONException) {
            Timber.e("Error parsing JSON: getIntroScreenRequiredPermissionsList $e")
        }
        return resultList
    }

    /**
     * Presence of deviceServicePermissions decides the intro screen, independent of whether
     * requiredPermissions lists anything.
     */
    fun isIntroScreenEnabled(): Boolean {
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject != null) {
                // has returns a non-null Boolean whenever jObject is non-null, so this branch
                // returns the presence result.
                val devicePermissions = jObject?.has("deviceServicePermissions")
                if (devicePermissions != null) {
                    return devicePermissions
                }
            }
        } catch (e: JSONException) {
            Timber.e("Error parsing JSON: isIntroScreenEnabled $e")
        }

        return false
    }

    /**
     * Maps screens.ScreenFeedback.ranges strings onto DateRangeSpan values in configured order,
     * dropping unknown entries and keeping duplicates. Example: ["Month","week","Year"] gives
     * [Month, Year], since matching is case-sensitive.
     */
    fun getFeedbackDateRanges(): List<DateRangeSpan> {
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        var jsonArray: JSONArray? = null
        val resultList: MutableList<DateRangeSpan> = ArrayList()
        try {
            val screens = jObject?.getJSONObject("screens")
            val screenFeedback = screens?.getJSONObject("ScreenFeedback")
            if (screenFeedback != null) {
                jsonArray = screenFeedback.getJSONArray("ranges")
            }
            if(jsonArray != null){
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val value = jsonArray.getString(i)
                    if(value == DateRange.WEEK.key){
                        resultList.add(DateRangeSpan.Week)
                    } else if(value == DateRange.MONTH.key){
                        resultList.add(DateRangeSpan.Month)
                    } else if(value == DateRange.YEAR.key){
                        resultList.add(DateRangeSpan.Year)
                    } else if(value == DateRange.QUARTER.key){
                        resultList.add(DateRangeSpan.Quarter)
                    }
                }
            }

        } catch (e: JSONException) {
            Timber.e("Error parsing JSON: getFeedbackDateRanges $e")
        }
        return resultList
    }

    /**
     * True as soon as any dashboard layout item has id "Gamification"; the when has no other
     * branch, so other ids are skipped.
     */
    fun isDashboardGamificationEnabled(): Boolean{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        var item = false
        try {
            if (jObject!!.getJSONObject("screens")
                    .has("ScreenDashboard")
            ) {
                val items = jObject!!.getJSONObject("screens")
                    .getJSONObject("ScreenDashboard")
                    .getJSONObject("layout").getJSONArray("items")

                for (i in 0 until items.length()) {
                    val id = items.getJSONObject(i)["id"]
                    when (id) {
                        DASHBOARD_GAMIFICATION -> {
                            return true
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file in isDashboardGamificationEnabled: $e")
        }
        return item
    }

    /**
     * Gets screens.ScreenSettings.layout as text, where an object value comes back as its JSON
     * text, and lets Gson build the SettingsItem tree. A null jObject gives a null string, which
     * Gson maps to null. Only JSONException is caught; malformed layout text raises Gson's own
     * exception to the caller.
     */
    fun getRootSettingsItem(): SettingsItem? {
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        var item: SettingsItem? = null
        try {
            val layoutItems = jObject
                ?.getJSONObject("screens")
                ?.getJSONObject("ScreenSettings")?.getString("layout")

            item = Gson().fromJson(layoutItems, SettingsItem::class.java)
        } catch (e: JSONException) {
        }

        return item
    }

    /**
     * Searches the descendants of the root item, not the root itself, and returns null when no
     * settings layout is available or no id matches.
     */
    fun getSettingsItem(id: String): SettingsItem? {
        var item: SettingsItem? = null

        getRootSettingsItem()?.let {
            item = searchForIdInItem(id, it)
        }

        return item
    }

    /**
     * Reads screens.ScreenSettings.overridePortalMeasureValues; an absent key throws
     * JSONException, which is swallowed, so the result is false.
     */
    fun overridePortalMeasureValues(): Boolean {
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        var setting: Boolean? = null
        try {
            setting = jObject
                ?.getJSONObject("screens")
                ?.getJSONObject("ScreenSettings")?.getBoolean("overridePortalMeasureValues")
        } catch (e: JSONException) {
        }
        return setting ?: false
    }

    /**
     * Depth-first, in array order: each child is compared before its own subtree is searched.
     * Example: root children A, holding B with id x, and C with id x returns B, found inside A
     * before C is reached. The return inside forEach leaves the whole function, since forEach is
     * inline.
     */
    private fun searchForIdInItem(id: String, item: SettingsItem): SettingsItem? {
        var settingsItem: SettingsItem? = null

        item.items?.forEach { _itemInArray ->
            if (_itemInArray.id == id) {
                return _itemInArray
            } else {
                settingsItem = searchForIdInItem(id, _itemInArray)
                if (settingsItem != null) {
                    return settingsItem
                }
            }
        }

        return settingsItem
    }

    /**
     * Reads smartDrive.enablePOIGeofences; true unless it is present and false, and a parse
     * failure also yields true.
     */
    fun isPOIGeofencingEnabled(): Boolean {
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        var isEnabled = true
        try {
            if (jObject != null) {
                if (jObject!!.has("smartDrive")) {
                    if (jObject!!.getJSONObject("smartDrive").has("enablePOIGeofences")) {
                        return jObject!!.getJSONObject("smartDrive")
                            .getBoolean("enablePOIGeofences")
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config: ${e.localizedMessage}")
        }

        return isEnabled
    }

    /**
     * Presence of screens.ScreenUpcomingServices alone returns true; its contents are ignored, and
     * an absent screens object gives false.
     */
    fun isUpcomingServicesEnabled(): Boolean{
        var isEnabled = true
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if (jObject!!.getJSONObject("screens").has("ScreenUpcomingServices")) {
                return isEnabled
            }
        } catch (e: Exception) {
            Timber.e("Error parsing ScreenUpcomingServices object: ${e.localizedMessage}")
        }
        return false
    }

    /**
     * Adds BEACONS once for every layout item whose id matches it, then guarantees a non-empty
     * result: with no screen, no match or a parse failure the list is just [BEACONS].
     */
    fun getMBeaconsItems(): ArrayList<MBeaconsItem>{
        val resultList = ArrayList<MBeaconsItem>()

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.getJSONObject("screens").has("ScreenMBeacon")) {
                val mBeaconScreen = jObject!!.getJSONObject("screens").getJSONObject("ScreenMBeacon")
                val mBeaconScreenItems = mBeaconScreen.getJSONObject("layout").getJSONArray("items")
                for (i in 0 until mBeaconScreenItems.length()) {
                    if(mBeaconScreenItems.getJSONObject(i)["id"] == MBeaconsItem.BEACONS.id){
                        resultList.add(MBeaconsItem.BEACONS)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file getMBeaconsItems: $e")
        }

        if(resultList.isEmpty()){
            resultList.add(MBeaconsItem.BEACONS)
        }

        return resultList
    }

    /**
     * Maps dashboard layout ids to DashboardItem values in configured order; several ids accept
     * two spellings, others exactly one. Example: [Distance, ODOMETER, Speed] gives [DISTANCE,
     * ODOMETER], as Speed is not recognised.
     */
    fun getDashboardItems(): ArrayList<DashboardItem>{
        val resultList = ArrayList<DashboardItem>()
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.getJSONObject("screens").has("ScreenDashboard")) {
                val dashboard = jObject!!.getJSONObject("screens").getJSONObject("ScreenDashboard")
                val dashboardItems = dashboard.getJSONObject("layout").getJSONArray("items")
                for (i in 0 until dashboardItems.length()) {
                    // toString turns non-string ids into text, so they reach the else branch and
                    // are skipped.
                    val id = dashboardItems.getJSONObject(i)["id"].toString()
                    val itemType = when(id){
                        "Exceptions", "EXCEPTIONS" -> DashboardItem.EXCEPTIONS
                        "Odometer", "ODOMETER" -> DashboardItem.ODOMETER
                        "Time", "TIME" -> DashboardItem.TIME
                        "Distance", "DISTANCE" -> DashboardItem.DISTANCE
                        "ContactCentre" -> DashboardItem.CONTACT_CENTRE
                        "RoadsideAssistance" -> DashboardItem.ROADSIDE_ASSISTANCE
                        "VEHICLE_DETAILS" -> DashboardItem.VEHICLE_DETAILS
                        "GAME", "Game" -> DashboardItem.GAME
                        else -> null
                    }
                    if(itemType != null){
                        resultList.add(itemType)
                    }
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file getDashboardItems: $e")
        }

        // When nothing was recognised, a fixed four-item dashboard is used in this order.
        if(resultList.isEmpty()){
            resultList.add(DashboardItem.DISTANCE)
            resultList.add(DashboardItem.TIME)
            resultList.add(DashboardItem.EXCEPTIONS)
            resultList.add(DashboardItem.ODOMETER)
        }

        return resultList
    }

    /**
     * Reads exportBusinessTrips.enabled; true unless it is present and false, including when
     * parsing fails.
     */
    fun isExportBusinessTripsFeatureEnabled(): Boolean{
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        var isEnabled = true
        try {
            if(jObject!!.has("exportBusinessTrips")){
                val feature = jObject!!.getJSONObject("exportBusinessTrips")
                if(feature.has("enabled")){
                    isEnabled = feature.getBoolean("enabled")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object ExportBusinessTrips: ${e.localizedMessage}")
        }
        return isEnabled
    }

    fun diagnosticsFeatureEnabled(): Boolean{
        // Uses the non-short-circuit or, so both checks always run and either may load jObject.
        return diagnosticsEnabledInMenu() or diagnosticsEnabledFromBanner() // either source enables the feature
    }

    /**
     * Depends on the selected vehicle through getSideMenuScreenList, so the same configuration can
     * show diagnostics for one unit type and not another.
     */
    private fun diagnosticsEnabledInMenu(): Boolean{
        return getSideMenuScreenList().contains(ScreenType.DIAGNOSTICS)
    }

    /**
     * Reads screens.ScreenDiagnostics.enabled, default false.
     */
    private fun diagnosticsEnabledFromBanner(): Boolean{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        var isDiagnosticsEnabled = false
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has("ScreenDiagnostics")
                && screens.getJSONObject("ScreenDiagnostics")
                    .has("enabled")
            ){
                isDiagnosticsEnabled = screens.getJSONObject("ScreenDiagnostics")
                    .getBoolean("enabled")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing diagnosticsEnabledFromBanner: $e")
        }
        return isDiagnosticsEnabled
    }

    /**
     * The default "SLS-1" stands unless firmware.manufacturer is present and readable.
     */
    fun getFirmwareManufacturer(): String{
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        var result = "SLS-1"
        try {
            if(jObject!!.has("firmware")){
                val firmware = jObject!!.getJSONObject("firmware")
                if(firmware.has("manufacturer")){
                    result = firmware.getString("manufacturer")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: ${e.localizedMessage}")
        }
        return result
    }

    /**
     * The default is chosen by the app's mhubBuild() check before the configuration is consulted;
     * firmware.hardwareRevision replaces it when present.
     */
    fun getFirmwareHardwareRevision(): String{
        var result = if (MyApp.instance.applicationContext.mhubBuild()) "MHub837-S" else "SBeacon"

        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            if(jObject!!.has("firmware")){
                val firmware = jObject!!.getJSONObject("firmware")
                if(firmware.has("hardwareRevision")){
                    result = firmware.getString("hardwareRevision")
                }
            }
        } catch (e: Exception) {
            Timber.e("Error parsing navigation object: ${e.localizedMessage}")
        }
        return result
    }

    /**
     * Any absent level, whether screens, ScreenUpcomingServicesUrl or url, is logged and gives
     * null; this key is separate from the ScreenUpcomingServices presence check.
     */
    fun getUpcomingServicesWebViewUrl(): String?{
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        try {
            return jObject!!.getJSONObject("screens").getJSONObject("ScreenUpcomingServicesUrl").getString("url")
        } catch (e: Exception) {
            Timber.e("Error parsing ScreenUpcomingServicesUrl object: ${e.localizedMessage}")
        }
        return null
    }

    /**
     * The OTP URL getters return null, not "", when ScreenLogin or the key is absent or parsing
     * fails.
     */
    fun getOtpRegistrationUrl(): String?{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        var url: String? = null
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has("ScreenLogin")
                && screens.getJSONObject("ScreenLogin")
                    .has("registrationOtpURL")
            ){
                url = screens.getJSONObject("ScreenLogin")
                    .getString("registrationOtpURL")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing registrationOtpURL: $e")
        }
        return url
    }

    /**
     * Reads screens.ScreenLogin.loginOtpAuthURL, null when unset.
     */
    fun getOtpAuthUrl(): String?{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        var url: String? = null
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has("ScreenLogin")
                && screens.getJSONObject("ScreenLogin")
                    .has("loginOtpAuthURL")
            ){
                url = screens.getJSONObject("ScreenLogin")
                    .getString("loginOtpAuthURL")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing loginOtpAuthURL: $e")
        }
        return url
    }

    /**
     * Reads screens.ScreenLogin.loginOtpRequestURL, null when unset.
     */
    fun getOtpRequestUrl(): String?{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        var url: String? = null
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has("ScreenLogin")
                && screens.getJSONObject("ScreenLogin")
                    .has("loginOtpRequestURL")
            ){
                url = screens.getJSONObject("ScreenLogin")
                    .getString("loginOtpRequestURL")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing loginOtpRequestURL: $e")
        }
        return url
    }

    /**
     * Reads screens.ScreenForgotPassword.useCode, default false.
     */
    fun useResetPasswordCode(): Boolean{
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        var useCode = false
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has("ScreenForgotPassword")
                && screens.getJSONObject("ScreenForgotPassword")
                    .has("useCode")
            ){
                useCode = screens.getJSONObject("ScreenForgotPassword")
                    .getBoolean("useCode")
            }
        } catch (e: Exception) {
            Timber.e("Error parsing config file useResetPasswordCode: $e")
        }
        return useCode
    }

    /**
     * Generic accessor for any object under screens; null when the name is absent, and a value
     * that is not an object is logged and also gives null.
     */
    fun getScreenJsonObject(screenObjectName: String): JSONObject? {
        if (jObject == null) {
            jObject = readConfigurationFile()
        }
        var screenObject: JSONObject? = null
        try {
            val screens = jObject!!.getJSONObject("screens")
            if(screens.has(screenObjectName)){
                screenObject = screens.getJSONObject(screenObjectName)
            }
        } catch (e: Exception) {
            Timber.e("Error parsing $screenObjectName from screens object: $e")
        }
        return screenObject
    }

    /**
     * No catch: googleApi present but not an object makes getJSONObject throw JSONException to the
     * caller; absence at either level returns null.
     */
    fun getElevationApiKey(): String?{
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        return if(jObject != null && jObject!!.has("googleApi") && jObject!!.getJSONObject("googleApi").has("elevationKey")){
            jObject!!.getJSONObject("googleApi").getString("elevationKey")
        } else null
    }

    /**
     * Same shape as getElevationApiKey, reading googleApi.staticMapsKey instead.
     */
    fun getStaticMapsApiKey(): String?{
        if (jObject == null) {
            runBlocking {  // this: CoroutineScope
                jObject = readConfigurationFile()
            }
        }
        return if(jObject != null && jObject!!.has("googleApi") && jObject!!.getJSONObject("googleApi").has("staticMapsKey")){
            jObject!!.getJSONObject("googleApi").getString("staticMapsKey")
        } else null
    }

    /**
     * Single callback for a configuration fetch; the fallback timer reports false through it when
     * it runs out.
     */
    interface ConfigHelperListener{
        fun onConfigFileFetchFinished(configHasChanged: Boolean)
    }
    /**
     * Lets other code claim configuration keys before ScreenType.fromKey; returning null defers to
     * fromKey.
     */
    interface NavigationItemProvider{
        fun getItem(key: String): ScreenType?
    }

    /**
     * Keys compared case-sensitively with ScreenFeedback.ranges entries in getFeedbackDateRanges.
     */
    private enum class DateRange(val key: String){
        WEEK("Week"),
        MONTH("Month"),
        QUARTER("Quarter"),
        YEAR("Year")
    }

    fun isMOTEnabled(): Boolean{
        return false
    }
}

/*
 * Wraps the Retrofit service PortalApiMethods in suspend functions that each return a
 * ServiceResponse, and keeps the signed-in session in one process-wide object. init must run
 * first: it stores the context and configs, builds an OkHttp client with a disk cache,
 * offline-cache and header interceptors, and creates the Retrofit service from it. Each endpoint
 * wrapper hands a lambda to makeRequest. makeRequest checks connectivity, maps status codes to
 * ServiceError values and reports to the optional listener. On a 401 or 403 it logs in again
 * through standardAuth with the stored credentials and retries once. Session state is the bearer
 * tokens persisted through PreferencesHelper plus the insuredPerson and selectedVehicle LiveData,
 * which getUser fills and logout clears.
 */
package com.veldevan.portalapiclient

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.veldevan.common.models.AccessoryBeacon
import com.veldevan.common.models.BufferedTripConfirmResponse
import com.veldevan.common.models.BufferedTripParameters
import com.veldevan.common.models.BufferedTripResetResponse
import com.veldevan.portalapiclient.db.UserVehicleRepository
import com.veldevan.portalapiclient.gson.AccessoryBeaconTypeAdapter
import com.veldevan.portalapiclient.interaction.SDHelper
import com.veldevan.portalapiclient.models.AnalyticsExpression
import com.veldevan.portalapiclient.models.AnalyticsScore
import com.veldevan.portalapiclient.models.AuthToken
import com.veldevan.portalapiclient.models.ConsentsResponse
import com.veldevan.portalapiclient.models.Contacts
import com.veldevan.portalapiclient.models.DateRangeSpan
import com.veldevan.portalapiclient.models.DispatchedBeacon
import com.veldevan.portalapiclient.models.DriverAvailability
import com.veldevan.portalapiclient.models.DrivingFeedback
import com.veldevan.portalapiclient.models.DrivingSummary
import com.veldevan.portalapiclient.models.EntityList
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.portalapiclient.models.InsuredVehicle
import com.veldevan.portalapiclient.models.Notification
import com.veldevan.portalapiclient.models.RecordingBeacon
import com.veldevan.portalapiclient.models.ResultList
import com.veldevan.portalapiclient.models.ScoreInterval
import com.veldevan.portalapiclient.models.SubscriptionInfo
import com.veldevan.portalapiclient.models.Trip
import com.veldevan.portalapiclient.models.TripScore
import com.veldevan.portalapiclient.models.UnitLocation
import com.veldevan.portalapiclient.models.UserFeedback
import com.veldevan.portalapiclient.models.analytics.AnalyticsExpressionItem
import com.veldevan.portalapiclient.models.analytics.AnalyticsScoreItem
import com.veldevan.portalapiclient.models.analytics.AnalyticsVariableItem
import com.veldevan.portalapiclient.models.avatar.AvatarKey
import com.veldevan.portalapiclient.models.avatar.SetUserAvatarBody
import com.veldevan.portalapiclient.models.ayalon.AyalonAuthBody
import com.veldevan.portalapiclient.models.ayalon.AyalonAuthResult
import com.veldevan.portalapiclient.models.ayalon.AyalonOTPRequestBody
import com.veldevan.portalapiclient.models.ayalon.AyalonOTPRequestResult
import com.veldevan.portalapiclient.models.ayalon.FamilyMember
import com.veldevan.portalapiclient.models.gdpr.RequestGDPRDataChangeBody
import com.veldevan.portalapiclient.models.gdpr.RequestGDPRDataCopyBody
import com.veldevan.portalapiclient.models.gzone.GZoneExperienceLevel
import com.veldevan.portalapiclient.models.gzone.GZoneGame
import com.veldevan.portalapiclient.models.gzone.GZoneLeaderboardPlayerRank
import com.veldevan.portalapiclient.models.gzone.GZoneNotification
import com.veldevan.portalapiclient.models.gzone.GZonePlayer
import com.veldevan.portalapiclient.models.gzone.GZonePlayerGroup
import com.veldevan.portalapiclient.models.gzone.GZoneRound
import com.veldevan.portalapiclient.models.leaseplan.ConsentSetBody
import com.veldevan.portalapiclient.models.leaseplan.OdometerRequestBody
import com.veldevan.portalapiclient.models.leaseplan.OrderStatusesResponse
import com.veldevan.portalapiclient.models.leaseplan.PolicyCustomFieldsResponse
import com.veldevan.portalapiclient.models.leaseplan.RequestMaintenanceBody
import com.veldevan.portalapiclient.models.leaseplan.RequestMaintenanceResponse
import com.veldevan.portalapiclient.models.leaseplan.SupplierTypeResponse
import com.veldevan.portalapiclient.models.leaseplan.UpdateChecklistBody
import com.veldevan.portalapiclient.models.leaseplan.UpdateDriverBody
import com.veldevan.portalapiclient.models.leaseplan.WorkshopFindByAddressBody
import com.veldevan.portalapiclient.models.leaseplan.WorkshopFindByLocationBody
import com.veldevan.portalapiclient.models.leaseplan.WorkshopFindByZipCodeBody
import com.veldevan.portalapiclient.models.leaseplan.WorkshopResponse
import com.veldevan.portalapiclient.models.odata.MZoneDetailedTripResponse
import com.veldevan.portalapiclient.models.odata.MZoneEventTypesResponse
import com.veldevan.portalapiclient.models.odata.MZoneLabelsResponse
import com.veldevan.portalapiclient.models.odata.MZoneSetLabelsBody
import com.veldevan.portalapiclient.models.odata.MZoneTripsResponse
import com.veldevan.portalapiclient.models.otp.OtpAuthBody
import com.veldevan.portalapiclient.models.otp.OtpAuthResult
import com.veldevan.portalapiclient.models.otp.OtpRegisterBody
import com.veldevan.portalapiclient.models.otp.OtpRequestBody
import com.veldevan.portalapiclient.models.otp.OtpRequestResult
import com.veldevan.portalapiclient.models.post_body.PushConfigBody
import com.veldevan.portalapiclient.models.post_body.VehicleDetails
import com.veldevan.portalapiclient.models.quantigo.QuantigoMarketplaceBalance
import com.veldevan.portalapiclient.models.quantigo.QuantigoMarketplacePublicationsResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoMarketplaceStats
import com.veldevan.portalapiclient.models.quantigo.QuantigoMarketplacesResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoOfferingMetadataResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoPublicationBuyResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoTokenResponse
import com.veldevan.portalapiclient.models.quantigo.QuantigoUserVouchersResponse
import com.veldevan.portalapiclient.models.reset_password.SetNewPasswordBody
import com.veldevan.portalapiclient.models.social_connection.CreateSocialConnectionRequest
import com.veldevan.portalapiclient.models.social_connection.SocialConnection
import com.veldevan.portalapiclient.models.social_connection.User
import com.veldevan.portalapiclient.models.tryg.ConsentDetailsResult
import com.veldevan.portalapiclient.models.tryg.ConsentResult
import com.veldevan.portalapiclient.models.tryg.SetConsentBody
import com.veldevan.portalapiclient.models.tryg.TrygConversionResult
import com.veldevan.portalapiclient.models.tryg.TrygCustomerAddressResult
import com.veldevan.portalapiclient.models.tryg.TrygCustomerInfoResult
import com.veldevan.portalapiclient.models.tryg.TrygPairBeaconBody
import com.veldevan.portalapiclient.models.tryg.TrygRegistrationBody
import com.veldevan.portalapiclient.models.tryg.TrygRequestContactBody
import com.veldevan.portalapiclient.models.tryg.TrygRequestConvesionBody
import com.veldevan.portalapiclient.models.tryg.TrygSendCodeBody
import com.veldevan.portalapiclient.models.tryg.TrygUpdateEmail
import com.veldevan.portalapiclient.models.tryg.features.TrygFeatureAvailabilityResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import org.joda.time.DateTime
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.lang.reflect.Type
import java.net.URLEncoder
import java.util.Date
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit

/**
 * As a Kotlin object, all state here is shared by the whole process and built lazily on first
 * access. The property initializers run in declaration order, and the init block further down then
 * replaces the empty token defaults.
 */
internal object PortalApiCore {
    /**
     * Used only by the Log calls in getReadableErrorMessage; everything else in this object logs
     * through Timber.
     */
    private val LOG_TAG: String? = RestClientCore::class.java.simpleName

    /**
     * Holds the full value with the "Bearer " prefix, or the empty string after logout. Only
     * setAuthToken and the init block write it, and the private setter keeps outside code
     * read-only. getAuthToken and isLoggedIn read preferences rather than this field.
     */
    var authToken = ""
        private set
    /**
     * Passed as the token argument of every quantigo call. setQuantigoToken writes it after
     * getQuantigoToken succeeds, and logout clears it.
     */
    var quantigoToken = ""
        private set

    /**
     * Prepended to raw access tokens so the stored value already carries its scheme.
     * getQuantigoToken strips it again by splitting on the space.
     */
    private const val TOKEN_PREFIX = "Bearer "
    /**
     * Set by init. Any request made before init fails when this lateinit property is read,
     * starting with the connectivity check in makeRequest.
     */
    private lateinit var appContext: Context
    /**
     * Supplies the base URL, app id and version name that createWebservice and configureHttpClient
     * read when the client is built.
     */
    private lateinit var portalApiConfig: PortalApiConfig
    /**
     * Null means the second token service is not configured, and repeatAuthAndRequest then skips
     * its refresh. Every quantigo call dereferences it with !!, so those calls require init to
     * have received a config.
     */
    private var quantiGoApiConfig: QuantiGoApiConfig? = null
    /**
     * Optional observer that makeRequest calls for each response carrying an HTTP status, failures
     * included. It runs on the calling coroutine's thread and receives the current user, which is
     * null before login.
     */
    var listener: Listener? = null

    /**
     * responseCode is the raw HTTP status. url is the request URL of the final OkHttp response,
     * which after redirects is the last URL followed.
     */
    interface Listener {
        fun onResult(
                user: InsuredPerson?,
                url: String,
                responseCode: Int,
                response: ServiceResponse<*>
        )
    }

    /**
     * Empty input clears both the field and the stored value instead of saving a bare prefix, and
     * "abc" becomes "Bearer abc". The field and preferences are written together so that
     * isLoggedIn, which reads preferences, agrees with authToken.
     */
    private fun setAuthToken(value: String) {
        authToken = if (value.isNotEmpty()) TOKEN_PREFIX + value else ""
        PreferencesHelper.getInstance().storeToken(authToken)
    }

    /**
     * Same prefix-or-clear rule as setAuthToken, persisted through its own store call so the two
     * tokens are saved and cleared independently.
     */
    private fun setQuantigoToken(value: String) {
        quantigoToken = if (value.isNotEmpty()) TOKEN_PREFIX + value else ""
        PreferencesHelper.getInstance().storeQuantigoToken(quantigoToken)
    }

    /**
     * Reads the persisted value rather than the authToken field. isLoggedIn and getQuantigoToken
     * both depend on what PreferencesHelper holds.
     */
    internal fun getAuthToken(): String {
        return PreferencesHelper.getInstance().token
    }

    /**
     * Must be called with a context before any request. Calling it again rebuilds webservice from
     * the new configs, and every later wrapper call uses the new instance.
     */
    fun init(applicationContext: Context, config: PortalApiConfig, quantiGoConfig: QuantiGoApiConfig? = null) {
        appContext = applicationContext
        portalApiConfig = config
        quantiGoApiConfig = quantiGoConfig
        // createWebservice reads appContext and portalApiConfig, so it has to run after both
        // assignments above.
        webservice = createWebservice()
    }

    /**
     * Builds a new Retrofit service on each call. init stores the result in webservice, which
     * every wrapper below reads when its lambda runs.
     */
    internal fun createWebservice(): PortalApiMethods {
        val gson = GsonBuilder()
                .registerTypeAdapter(Date::class.java, object : JsonDeserializer<Date> {
                    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date {
                        return Date(json.asLong)
                    }
                })
                .registerTypeAdapter(DateTime::class.java, DateDeserializer())
                .registerTypeAdapter(AccessoryBeacon::class.java, AccessoryBeaconTypeAdapter())
                .create()
        val retrofit = Retrofit.Builder()
                .baseUrl(portalApiConfig.baseUrl)
                .client(configureHttpClient(appContext, portalApiConfig.appId, portalApiConfig.versionName))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build()
        return retrofit.create<PortalApiMethods>(PortalApiMethods::class.java)
    }

    /**
     * Set up HTTP client to add an authentication token to every request.
     *
     * @return The HTTP client to be used in a RestAdapter
     */
    private fun configureHttpClient(
            context: Context,
            appId: String,
            versionName: String
    ): OkHttpClient {
        // BASIC logs only the request line and the response status, size and timing. Headers and
        // bodies are not logged.
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BASIC

        // create cache for requests
        val application: Context = context.applicationContext
        val cacheDir = application.cacheDir
        val httpCacheDirectory = File(cacheDir, "responses")
        // 10 * 1024 * 1024 = 10,485,760 bytes under cacheDir/responses. OkHttp evicts older
        // entries once the cache grows past that size.
        val cacheSize = 10 * 1024 * 1024 // 10 MiB
        val cache = Cache(httpCacheDirectory, cacheSize.toLong())
        // 28 days is 2,419,200 seconds and 30 minutes is 1,800 seconds. Both are kept in seconds
        // because they feed the max-stale and max-age directives.
        val offlineCacheTime = TimeUnit.DAYS.toSeconds(28)
        val onlineCacheTime = TimeUnit.MINUTES.toSeconds(30)
        // Registered as a network interceptor, so it sees only responses that come from the
        // server, and its rewrite is what the cache stores. A missing Cache-Control, or one
        // containing "no-" (as in no-cache or no-store), becomes public, max-age=1800, so such
        // responses can be reused for 30 minutes. Any other server policy is kept unchanged.
        val rewriteCacheControlInterceptor = Interceptor { chain ->
            val originalResponse = chain.proceed(chain.request())
            val cacheControl = originalResponse.header("Cache-Control")

            if (cacheControl == null || cacheControl.contains("no-")) {
                originalResponse.newBuilder()
                        .header("Cache-Control", "public, max-age=$onlineCacheTime")
                        .build()
            } else {
                originalResponse
            }
        }

        // Application interceptor that runs before the cache lookup. When the device reports no
        // network, it lets the cache answer with entries up to 28 days past expiry; otherwise the
        // request is left untouched.
        val offlineInterceptor = Interceptor { chain ->
            var request = chain.request()
            if (!RestClientUtils.isNetworkAvailable(context)) {
                val cacheControl = CacheControl.Builder()
                        .maxStale(offlineCacheTime.toInt(), TimeUnit.SECONDS)
                        .build()
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build()
            }
            chain.proceed(request)
        }
        // Adds AppId and Version to every request. The values are captured from portalApiConfig
        // when the client is built, so a changed config takes effect only after init runs again.
        val addCustomHeadersInterceptor = Interceptor { chain ->
            val request: Request.Builder = chain.request().newBuilder()
            request.addHeader("AppId", appId)
            request.addHeader("Version", versionName)
            chain.proceed(request.build())
        }
        // Application interceptors run in the order added, so logging, added last, sees the
        // headers set by the earlier ones. The 120-second connect and read timeouts replace
        // OkHttp's shorter defaults; the write timeout keeps its default.
        return OkHttpClient.Builder()
                .cache(cache)
                .addNetworkInterceptor(rewriteCacheControlInterceptor)
                .addInterceptor(offlineInterceptor)
                .addInterceptor(addCustomHeadersInterceptor)
                .addInterceptor(ClientHeadersInterceptor(appId, versionName))
                .addInterceptor(logging)
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build()
    }

    /**
     * Every endpoint goes through here. apiCall is invoked only after the connectivity check, and
     * repeatAuthAndRequest may invoke it a second time, so the lambda has to read current state
     * rather than values captured earlier. Exceptions are caught and returned as a ServiceResponse
     * carrying a ServiceError instead of being thrown.
     */
    internal suspend fun <T> makeRequest(
            repeatIfAuthorizationError: Boolean = true,
            apiCall: suspend () -> Response<T>): ServiceResponse<T> {
        // With no network the call is never attempted, so the offline cache is not consulted and
        // the listener is not told.
        if (!RestClientUtils.isNetworkAvailable(appContext))
            return ServiceResponse(ServiceError.NO_INTERNET_CONNECTION, null)
        var duration: Long
        // responseCode stays 0 until a response arrives. The listener calls below treat 0 as "no
        // HTTP exchange happened", for example when the call itself threw an IOException.
        var responseCode: Int = 0
        var responseUrl: String = ""
        try {
            val apiResponse = apiCall.invoke()
            responseCode = apiResponse.code()
            responseUrl = apiResponse.raw().request.url.toString()

            // Duration is measured from the time OkHttp recorded for sending the request, in
            // milliseconds.
            duration = System.currentTimeMillis() - apiResponse.raw().sentRequestAtMillis
            Timber.i("Response URL: $responseUrl code: $responseCode (${duration} ms)")

            var result: T? = null
            var isCached = false
            var errorCode: ServiceError? = null
            var errorMessage: String? = null
            // Any 2xx status counts as success. A 204 or an empty body leaves result null with
            // NO_ERROR, which is how the Void wrappers report success.
            if (apiResponse.isSuccessful) {
                errorCode = ServiceError.NO_ERROR
                // isCached is computed only when there is a body. A conditional request that the
                // server revalidated has both a cache and a network response, so it counts as not
                // cached.
                if (apiResponse.body() != null) {
                    result = apiResponse.body()
                    // served from the cache without reaching the network
                    isCached = apiResponse.raw().cacheResponse != null && apiResponse.raw().networkResponse == null
                }
                // Logs the body when there is one and otherwise the status message from the raw
                // response.
                if(apiResponse.body() != null){
                    Timber.i("Response successful: ${apiResponse.body()}")
                }else{
                    Timber.i("Response successful: ${apiResponse.raw().message}")
                }
            } else {
                // 401 and 403 are both treated as authentication failures. The error body is read
                // for a message before the retry decision. When retries are allowed, this first
                // response is not reported to the listener and the caller receives the retried
                // result.
                if (responseCode == 401 || responseCode == 403) {
                    errorCode = ServiceError.AUTHENTICATION_ERROR
                    errorMessage = getReadableErrorMessage(apiResponse.errorBody())
                    if (repeatIfAuthorizationError)
                        return repeatAuthAndRequest(apiCall)
                } else if (responseCode == 409) {
                    errorCode = ServiceError.DUPLICATE_REQUEST
                } else if(responseCode == 404) {
                    errorCode = ServiceError.NOT_FOUND
                }else {
                    val errorResult = ServiceErrorUtil.extractError(apiResponse)
                    errorCode = errorResult.first
                    errorMessage = errorResult.second
                    Timber.i("Error message: $errorMessage")
                }
            }
            // Guarantees every error carries a message. If no message came from the body,
            // getErrorText supplies one for the error code.
            if (errorMessage == null && errorCode != ServiceError.NO_ERROR)
                errorMessage = ServiceError.getErrorText(appContext, errorCode)
            val serviceResponse =  ServiceResponse<T>(
                    result,
                    isCached,
                    errorCode,
                    errorMessage
            )
            // Reported only when an HTTP response arrived. insuredPerson.value is read at this
            // moment, so it is null before getUser has delivered a user.
            if (responseCode != 0) listener?.onResult(insuredPerson.value, responseUrl, responseCode, serviceResponse)
            return serviceResponse
        } catch (e: CancellationException) {
            Timber.e(e.toString())
            e.printStackTrace()
            return ServiceResponse(ServiceError.CANCELED, null)
        } catch (e: Exception) {
            Timber.e(e.toString())
            e.printStackTrace()
            val serviceResponse = ServiceResponse<T>(ServiceError.UNKNOWN_SERVICE_ERROR, null)
            if (responseCode != 0) listener?.onResult(insuredPerson.value, responseUrl, responseCode, serviceResponse)
            return serviceResponse
        }
    }

    /**
     * Returns a resource string only when the whole error body equals one fixed server sentence.
     * Any other body, a null body or a read failure yields null, and makeRequest then falls back
     * to getErrorText. string() reads and closes the body, so it can be read only once.
     */
    private fun getReadableErrorMessage(errorBody: ResponseBody?): String? {
        try {
            if (errorBody != null) {
                if ("Feature is not available. Please contact Scope Technology support." == errorBody.string()) {
                    return appContext.getString(R.string.feature_not_available_error)
                }
            }
        } catch (e: IOException) {
            Log.e(LOG_TAG, "ErrorBody parsing failure")
        } catch (e: JsonParseException) {
            Log.e(LOG_TAG, "ErrorBody parsing failure")
        }
        return null
    }

    /**
     * Called by makeRequest after a 401 or 403 when retries are allowed. It logs in again with the
     * username and password that the last full standardAuth stored. isReLogin makes standardAuth
     * replace only the token, with no user fetch and no credential storage.
     */
    internal suspend fun <T> repeatAuthAndRequest(apiCall: suspend () -> Response<T>): ServiceResponse<T> {
        val userName = PreferencesHelper.getInstance().username
        val password = PreferencesHelper.getInstance().password
        val reLoginResponse = PortalApiCore.standardAuth(userName, password, true)
        // A failed re-login sends the logout broadcast unless it was cancelled, so cancelling a
        // coroutine mid-refresh does not sign the user out. In every failure case the caller sees
        // AUTHENTICATION_ERROR, not the re-login's own error code.
        if (!reLoginResponse.isSuccessful) {
            val errMsg = reLoginResponse.errorMessage ?: ServiceError.getErrorText(appContext, reLoginResponse.errorCode)
            if (reLoginResponse.errorCode != ServiceError.CANCELED)
                initiateLogout("Failed to refresh token: $errMsg")
            return ServiceResponse(ServiceError.AUTHENTICATION_ERROR, null)
        }
        // The second token is derived from the portal token, so it is refreshed right after the
        // re-login. If that refresh fails, its error is returned and the original request is not
        // sent again.
        if (usesQuantiGo()) {
            val quantigoTokenResponse = PortalApiCore.getQuantigoToken()
            if (!quantigoTokenResponse.isSuccessful) {
                return ServiceResponse(quantigoTokenResponse.errorCode, quantigoTokenResponse.errorMessage)
            }
        }
        // Retries exactly once with retries disabled, so a second 401 or 403 comes back as
        // AUTHENTICATION_ERROR instead of looping. The same lambda runs again, and wrappers that
        // read quantigoToken inside it pick up the refreshed value.
        return PortalApiCore.makeRequest(false, apiCall)
    }

    /**
     * True whenever a non-empty token is persisted, even an expired one; nothing here contacts the
     * server.
     */
    val isLoggedIn: Boolean
        get() = getAuthToken().isNotEmpty()

    /**
     * Assigned by getUser, so reading it before the first successful getUser throws because it is
     * lateinit. getUser also fills its empty fields from the default vehicle's policy customer.
     */
    lateinit var userContacts: Contacts

    /**
     * Null until getUser posts a user, and null again after logout. getUser uses a null value to
     * decide whether a failed load should send the logout broadcast.
     */
    val insuredPerson: MutableLiveData<InsuredPerson> = MutableLiveData()

    /**
     * Written through setSelectedVehicle, which sets value directly and therefore must run on the
     * main thread. logout clears it with postValue instead.
     */
    val selectedVehicle: MutableLiveData<InsuredVehicle> = MutableLiveData()

    /**
     * Runs after the property initializers above it, so the persisted tokens replace the empty
     * defaults and a restarted process resumes the earlier session without logging in.
     */
    init {
        authToken = PreferencesHelper.getInstance().token
        quantigoToken = PreferencesHelper.getInstance().quantigoToken
    }

    /**
     * Assigned only by init; the private setter keeps other code from swapping the instance.
     */
    internal lateinit var webservice: PortalApiMethods
        private set

    /**
     * The same observer object is used every time, which lets getUser remove it and add it again
     * without stacking registrations.
     */
    internal val portalApiClientSupport: Observer<InsuredPerson> = PortalApiClientSupportObserver

    /**
     * Checked by repeatAuthAndRequest to decide whether a second token refresh is needed after a
     * re-login.
     */
    private fun usesQuantiGo() : Boolean {
        return quantiGoApiConfig != null
    }

    /**
     * Get config as string.
     */
    suspend fun getConfig(
            url: String,
            buildNumber: Int
    ): ServiceResponse<String> {
        // Retries are off. The platform is sent as the literal "android" along with the caller's
        // build number, and the String result passes through the scalars converter as raw text.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.getConfig(url, "android", buildNumber)
        }
    }

    /**
     * Retrieve user token
     */
    suspend fun retrieveUserToken(username: String, password: String): ServiceResponse<AuthToken> {
        // Each value is URL-encoded in UTF-8 so that characters such as & or = cannot split the
        // pairs; for example, a password "a&b" is sent as "a%26b".
        val strBody = "grant_type=password" +
                "&password=" + URLEncoder.encode(password, "UTF-8") +
                "&username=" + URLEncoder.encode(username, "UTF-8")
        val body = RequestBody.create("text/plain".toMediaTypeOrNull(), strBody)
        // Retries are off because a re-login would call this same method again. A 401 for bad
        // credentials therefore reaches the caller directly.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.authenticate(body)
        }
    }

    /**
     * Has two modes. A full login stores the username from the token response and the password,
     * then loads the user through getUser. With isReLogin, only the token is replaced, and the
     * return value carries the token call's error code and message with no user.
     */
    suspend fun standardAuth(
            username: String,
            password: String,
            isReLogin: Boolean = false
    ): ServiceResponse<InsuredPerson> {
        val tokenResponse = retrieveUserToken(username, password)
        if (tokenResponse.isSuccessful) {
            val authToken = tokenResponse.result
            // If the token call succeeds without a body, the previous token stays in place.
            authToken?.let {
                PortalApiCore.setAuthToken(it.accessToken)
            }
            if (!isReLogin) {
                PreferencesHelper.getInstance().apply {
                    authToken?.userName?.let { storeUsername(it) }
                    storePassword(password)
                }
                // The first user fetch after login runs without retries, asks for the response to
                // be cached, and allows the offline cache.
                return getUser(
                        repeatIfAuthError = false,
                        saveResponseInCache = true,
                        useOfflineCache = true)
            }
        }
        // Reached on a token failure and on every re-login. On a successful re-login the result is
        // null, so the re-login path checks isSuccessful, not result.
        return ServiceResponse(tokenResponse.errorCode, tokenResponse.errorMessage)
    }

    /**
     * Reset password, in case the user forgot his password
     */
    suspend fun resetPassword(username: String): ServiceResponse<Void> {
        // With retries off, a 401 or 403 is returned as is instead of triggering a re-login with
        // stored credentials.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.resetPassword(username)
        }
    }

    /**
     * Set new password after a password reset request
     */
    suspend fun setNewPassword(body: SetNewPasswordBody): ServiceResponse<Void> {
        // Same retry rule as resetPassword; the whole body object is sent unchanged.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.setNewPassword(body)
        }
    }

    /**
     * Returns user details
     */
    suspend fun getSelf(
            repeatIfAuthError: Boolean,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean)
            : ServiceResponse<InsuredPerson> {
        // A plain fetch with no side effects. getUser wraps it and turns the result into session
        // state.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = repeatIfAuthError) {
            webservice.getUser(saveResponseInCache, useOfflineCache)
        }
    }

    /**
     * Loads the user and makes it the session state: posts it to insuredPerson, stores ids, units,
     * currency and score in preferences, caches the vehicles, selects a default vehicle and fills
     * missing contact fields. Each failure (a call error, no user, or no vehicles) returns early
     * with its own error code and no message. A logout is broadcast only when no user is loaded
     * yet, so a failed refresh leaves an existing session alone.
     */
    suspend fun getUser(
            repeatIfAuthError: Boolean,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<InsuredPerson> {
        val getSelfResponse = getSelf(
                repeatIfAuthError = repeatIfAuthError,
                saveResponseInCache = saveResponseInCache,
                useOfflineCache = useOfflineCache)
        val preferencesHelper = PreferencesHelper.getInstance()
        if (!getSelfResponse.isSuccessful) {
            val errMsg = getSelfResponse.errorMessage ?: ServiceError.getErrorText(appContext, getSelfResponse.errorCode)
            Timber.e("SELF failed: $errMsg")
            if (insuredPerson.value == null)
                PortalApiCore.initiateLogout("SELF failed: $errMsg")
            return ServiceResponse(getSelfResponse.errorCode, null)
        }
        val user = getSelfResponse.result
        if (user == null) {
            Timber.e("SELF did not return user.")
            if (insuredPerson.value == null)
                PortalApiCore.initiateLogout("SELF did not return user.")
            return ServiceResponse(ServiceError.NO_DATA, null)
        }
        // postValue defers the update to the main thread, so code below that reads
        // insuredPerson.value may still see the previous user.
        insuredPerson.postValue(user)
        preferencesHelper.apply {
            storeUserId(user.userId)
            storeDistanceMeasure(user.distanceMeasure)
            storeFluidMeasure(user.fluidMeasure)
            storeDefaultScore(user.defaultScore)
            storeCurrencyCode(user.currencyCode)
            storeYoungDriverUserType(user.youngDriverUserType)
        }

        // Falls back to an empty Contacts so the merge below always has an object to fill.
        userContacts = user.contacts ?: Contacts()
        // get the vehicle being used by the driver
        val vehicles = user.insuredVehicles
        // An empty or missing list is an error because a vehicle must be selected below. The user
        // has already been posted and stored at this point.
        if (vehicles.isNullOrEmpty()) {
            Timber.e("SELF did not return vehicles.")
            if (insuredPerson.value == null) PortalApiCore.initiateLogout("SELF did not return vehicles.")
            return ServiceResponse(ServiceError.NO_VEHICLES, null)
        }
        // The cache is keyed by the user id read back from preferences, which storeUserId set a
        // few lines above.
        UserVehicleRepository.cacheInsuredVehicles(preferencesHelper.getUserId(), vehicles)
        val defaultVehicle = getDefaultSelectedVehicle(vehicles)
        // setSelectedVehicle writes LiveData.value, which is allowed only on the main thread, so
        // the call is switched there and this function resumes afterwards.
        withContext(Dispatchers.Main) {
            setSelectedVehicle(defaultVehicle)
        }
        // Contact fields that are null or empty on the user are taken from the default vehicle's
        // policy customer, and non-empty user values are kept. For example, a user with an email
        // but no phone keeps the email and gets the policy phone.
        val policyCustomer = defaultVehicle.policyCustomer
        if (policyCustomer != null) {
            val policyContacts = policyCustomer.contacts
            if (policyContacts != null) {
                if (userContacts.phone.isNullOrEmpty()) userContacts.phone = policyContacts.phone
                if (userContacts.email.isNullOrEmpty()) userContacts.email = policyContacts.email
                if (userContacts.address.isNullOrEmpty()) userContacts.address = policyContacts.address
                if (userContacts.city.isNullOrEmpty()) userContacts.city = policyContacts.city
                if (userContacts.companyName.isNullOrEmpty()) userContacts.companyName = policyContacts.companyName
                if (userContacts.country.isNullOrEmpty()) userContacts.country = policyContacts.country
                if (userContacts.firstName.isNullOrEmpty()) userContacts.firstName = policyContacts.firstName
                if (userContacts.name.isNullOrEmpty()) userContacts.name = policyContacts.name
                if (userContacts.mobilePhone.isNullOrEmpty()) userContacts.mobilePhone = policyContacts.mobilePhone
            }
        }
        // Only names present after the merge are stored; a null name leaves the previously stored
        // one unchanged.
        preferencesHelper.apply {
            userContacts.firstName?.let { storeFirstName(it) }
            userContacts.name?.let { storeLastName(it) }
        }
        // PortalApiClient may not have been created
        val portalApiClient = try {
            // getInstance throws when no instance exists. Any Throwable is turned into null so the
            // user load still succeeds.
            PortalApiClient.getInstance()
        } catch (e: Throwable) {
            null
        }
        if (portalApiClient != null) {
            // observeForever must be called on the main thread. Removing the observer first keeps
            // it registered only once, and the new registration is handed the current LiveData
            // value.
            GlobalScope.launch(Dispatchers.Main) {
                insuredPerson.removeObserver(portalApiClientSupport)
                insuredPerson.observeForever(portalApiClientSupport)
            }
        }
        // Returns the original getSelf response, including its cache flag, rather than building a
        // new one.
        return getSelfResponse
    }

    /**
     * Clears session state locally: both LiveData values, both tokens, the stored login data and
     * the vehicle cache. It makes no server call and sends no broadcast. Thanks to postValue it
     * can be called from any thread, and observers are updated later on the main thread.
     */
    fun logout() {
        insuredPerson.postValue(null)
        selectedVehicle.postValue(null)
        PortalApiCore.setAuthToken("")
        PortalApiCore.setQuantigoToken("")
        PreferencesHelper.getInstance().clearLoginData()
        UserVehicleRepository.clear()
    }

    /**
     * Broadcast fired when the user should be logged out
     */
    private fun initiateLogout(logoutReason: String? = null) {
        // LocalBroadcastManager delivers the intent only within this app process. The reason
        // travels as an extra and is null when none was passed.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(Intent("com.veldevan.LOGOUT_BROADCAST").putExtra("com.veldevan.LOGOUT_REASON", logoutReason))
    }

    /**
     * Get MyZone labels for a vehicle
     */
    suspend fun getMZoneLabels(mzoneVehicleId: String): ServiceResponse<MZoneLabelsResponse> {
        // Uses makeRequest's default, so a 401 or 403 triggers one re-login followed by a retry.
        return PortalApiCore.makeRequest {
            webservice.getMZoneLabels(mzoneVehicleId)
        }
    }

    /**
     * Set MyZone labels for a trip
     */
    suspend fun setMZoneLabels(mzoneVehicleId: String, tripId: Int, labelIds: List<Int>): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            // The service takes the trip id before the vehicle id, the reverse of this method's
            // parameters, and the label ids are wrapped in a body object.
            webservice.setMZoneLabels(tripId, mzoneVehicleId, MZoneSetLabelsBody(labelIds))
        }
    }

    /**
     * MyZone trip data OData
     *
     * @param startDate OData $filter
     * @param endDate OData $filter
     * @param top OData $top
     * @param skip OData $skip
     */
    suspend fun getMZoneTrips(
            startDate: String,
            endDate: String,
            mzoneVehicleId: String,
            userId: String?,
            driverConfirmed: Boolean,
            selectionArgs: List<String>,
            withLabels: Boolean,
            top: Int?,
            skip: Int?
    ): ServiceResponse<MZoneTripsResponse> {
        // The OData $filter is built from up to two clauses joined with " and ". With userId "7"
        // and driverConfirmed false it reads: driverKeyCode eq 7 and not
        // labels/any(f:f/description eq 'DriverConfirmed'). With userId null and driverConfirmed
        // true it stays empty and null is passed.
        var filter = ""
        if (userId != null) filter = "driverKeyCode eq $userId"
        if (!driverConfirmed) filter += (if (filter.isNotEmpty()) " and " else "") + "not labels/any(f:f/description eq 'DriverConfirmed')"
        // An empty selection sends no $select; otherwise the names are comma-joined, so ["id",
        // "startUtcTimestamp"] becomes "id,startUtcTimestamp".
        val select = selectionArgs.takeIf { it.isNotEmpty() }?.joinToString(",")
        // The backslash keeps $select literal inside the Kotlin string, so each expanded label
        // carries only its id and description.
        val expand = if (withLabels) "labels(\$select=id,description)" else null
        // $count is requested only when top or skip is given, so only paged calls ask the server
        // for a total.
        val paged = top != null || skip != null
        // Results are always ordered newest first by startUtcTimestamp, and retries are off.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.getMZoneTrips(
                    mzoneVehicleId = mzoneVehicleId,
                    top = top,
                    skip = skip,
                    count = paged,
                    filterQuery = filter.takeIf { it.isNotEmpty() },
                    select = select,
                    expand = expand,
                    orderByQuery = "startUtcTimestamp desc",
                    startDate = startDate,
                    endDate = endDate)
        }
    }

    /**
     * MyZone trip event data OData, based on a trip id
     */
    suspend fun getMZoneTripEvents(tripId: Long, mzoneVehicleId: String, selectionArgs: List<String>): ServiceResponse<MZoneDetailedTripResponse> {
        // OData key syntax: trip 42 is addressed as Trips(42). The comma-joined selectionArgs go
        // in as the select parameter, or null when the list is empty.
        val entityName = "Trips($tripId)"
        val expand = selectionArgs.takeIf { it.isNotEmpty() }?.joinToString(",")
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.getMZoneTripEvents(
                    mzoneVehicleId = mzoneVehicleId,
                    tripQuery = entityName,
                    select = expand)
        }
    }

    /**
     * Get MyZone event type descriptions for the given event codes
     *
     * @param eventCodes event codes to look up, may be empty
     */
    suspend fun getMZoneEventTypes(
            mzoneVehicleId: String,
            eventCodes: List<Int>,
            selectionArgs: List<String>
    ): ServiceResponse<MZoneEventTypesResponse> {
        // Builds an or-chain: codes 3 and 5 give "mProfilerMessageId eq 3 or mProfilerMessageId eq
        // 5". An empty list sends no filter at all.
        val strFilterEventCodes = StringBuilder()
        if (eventCodes.isNotEmpty()) {
            for (entry in eventCodes) {
                if (strFilterEventCodes.isNotEmpty())
                    strFilterEventCodes.append(" or ")
                strFilterEventCodes.append("mProfilerMessageId eq ").append(entry)
            }
        }
        val filter: String? = if (strFilterEventCodes.isNotEmpty()) strFilterEventCodes.toString() else null
        // Joins with commas, but a comma is added only once something non-empty has been written,
        // so ["", "a"] yields "a". A result that stays empty is sent as null.
        val select: String? = if (selectionArgs.isEmpty()) null else {
            val res = StringBuilder()
            selectionArgs.forEach {
                if (res.isNotEmpty())
                    res.append(',')
                res.append(it)
            }
            if (res.isNotEmpty()) res.toString() else null
        }
        return PortalApiCore.makeRequest {
            webservice.getMZoneEventTypes(
                    mzoneVehicleId = mzoneVehicleId,
                    filterQuery = filter,
                    select = select)
        }
    }

    /**
     * Send proactive log from the mobile device to the server
     */
    suspend fun sendProactiveLog(
            url: String,
            zipFile: File
    ): ServiceResponse<String> {
        // The file goes out as the multipart part userfile under its own name. asRequestBody reads
        // the file when the request is written, so the file must still exist while the call runs.
        val multipartFile = MultipartBody.Part.createFormData(
                name = "userfile",
                filename = zipFile.name,
                body = zipFile.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
        // The URL comes from the caller, and retries are off.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.sendProactiveLog(
                    url = url,
                    filePart = multipartFile)
        }
    }

    /**
     * Get trip score
     */
    suspend fun getTripScore(
            pvu: Int,
            startDate: String,
            endDate: String
    ): ServiceResponse<TripScore> {
        // The dates are strings already formatted by the caller and are forwarded unchanged,
        // together with the vehicle unit id.
        return PortalApiCore.makeRequest {
            webservice.getTripScore(pvu, startDate, endDate)
        }
    }

    /**
     * Assign specific trip to a specific user
     */
    suspend fun assignTrip(tripId: Long, userId: Int, subscriptionId: Int): ServiceResponse<Void> {
        // An authorization failure is returned to the caller rather than triggering a re-login.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.assignTrip(tripId, userId, subscriptionId)
        }
    }

    /**
     * Clear driver from trip
     */
    suspend fun clearDriver(tripId: Long, subscriptionId: Int): ServiceResponse<Void> {
        // Same retry rule as assignTrip; only the trip and subscription identify what is cleared.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.clearDriver(tripId, subscriptionId)
        }
    }

    /**
     * Get vehicle details
     */
    suspend fun getVehicleDetails(
            userId: Int,
            policyVehicleId: Int
    ): ServiceResponse<VehicleDetails> {
        // Retries are off; userId and policyVehicleId are forwarded unchanged.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.getVehicleDetails(userId, policyVehicleId)
        }
    }

    /**
     * Register push notification token
     */
    suspend fun registerPushNotificationToken(token: String): ServiceResponse<Void> {
        // The device is identified through Utils.getDeviceId for this app id, and the body labels
        // the token with the service name "Fcm".
        val deviceId = Utils.getDeviceId(appContext, PortalApi.getAppId())
        val pushConfigBody = PushConfigBody()
        pushConfigBody.setPushNotificationToken(token)
        pushConfigBody.pushNotificationService = "Fcm"
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.pushNotificationConfig(
                    deviceId = deviceId,
                    body = pushConfigBody)
        }
    }

    /**
     * Get dispatched beacons based on subscription
     */
    suspend fun getDispatchedBeaconsBasedOnSubscription(subscriptionId: Int): ServiceResponse<List<DispatchedBeacon>> {
        // The beacon calls from here on run with retries off, so a 401 or 403 is returned as is.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.getDispatchedBeaconsBasedOnSubscription(subscriptionId)
        }
    }

    /**
     * Get all installed/dispatched beacons
     */
    suspend fun getAllInstalledBeacons(subscriptionId: Int): ServiceResponse<List<DispatchedBeacon>> {
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.getAllInstalledBeacons(subscriptionId)
        }
    }

    /**
     * Get non dispatched beacons
     */
    suspend fun getBeacons(): ServiceResponse<List<DispatchedBeacon>> {
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.getBeacons()
        }
    }

    /**
     * Update beacon battery status
     */
    suspend fun updateBeaconBatteryStatus(
            uuId: String,
            majorId: Int,
            minorId: Int,
            reportedOn: String,
            jsonBody: String
    ): ServiceResponse<Void> {
        // reportedOn is sent as reportedDate, and jsonBody is forwarded as a ready-made string, so
        // its format is up to the caller.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.updateBeaconBatteryStatus(
                    uuId = uuId,
                    majorId = majorId,
                    minorId = minorId,
                    reportedDate = reportedOn,
                    jsonBody = jsonBody)
        }
    }

    /**
     * Install beacon in the system
     */
    suspend fun saveBeacon(
            uuId: String,
            majorId: Int,
            minorId: Int,
            userId: Int,
            beacon: String
    ): ServiceResponse<Void> {
        // The beacon is described by its uuid, major and minor ids, and the beacon argument is
        // forwarded as a ready-made string.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.saveBeacon(uuId, majorId, minorId, userId, beacon)
        }
    }

    /**
     * Remove the beacon from the system
     */
    suspend fun removeBeacon(
            uuId: String,
            majorId: Int,
            minorId: Int
    ): ServiceResponse<Void> {
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.removeBeacon(uuId, majorId, minorId)
        }
    }

    /**
     * Get the recording beacon of a subscription
     */
    suspend fun getRecordingBeacon(subscriptionId: Int): ServiceResponse<RecordingBeacon> {
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            // The argument is passed by name because the service parameter is called subscription.
            webservice.getRecordingBeacon(subscription = subscriptionId)
        }
    }

    /**
     * Set the recording beacon of a subscription
     */
    suspend fun setRecordingBeacon(
            subscriptionId: Int,
            uuId: String,
            majorId: Int,
            minorId: Int
    ): ServiceResponse<Void> {
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.setRecordingBeacon(subscriptionId, uuId, majorId, minorId)
        }
    }

    /**
     * END Beacons =================
     */

    /**
     * SMARTdrive
     */
    suspend fun sendBatchWithTripData(jsonBody: String): ServiceResponse<Any> {
        // Trip upload, confirm and reset retry once after a re-login, unlike the beacon calls
        // above, so an expired token is renewed before the request is sent again.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = true) {
            webservice.sendBatchWithTripData(jsonBody)
        }
    }

    suspend fun confirmTrip(tripInfo: BufferedTripParameters): ServiceResponse<BufferedTripConfirmResponse> {
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = true) {
            webservice.confirmTrip(tripInfo)
        }
    }

    suspend fun resetTrip(tripInfo: BufferedTripParameters): ServiceResponse<BufferedTripResetResponse> {
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = true) {
            webservice.resetTrip(tripInfo)
        }
    }

    suspend fun getTrips(
            startDate: DateTime,
            endDate: DateTime,
            pvu: String,
            withEvents: Boolean,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<EntityList<Trip>> {
        // QueryParamsBuilder collects the vehicle, route flag, date range and paging parameters.
        // build() runs inside the lambda, so a retry builds the map again from the same builder.
        val qParams = QueryParamsBuilder()
                .pvu(pvu)
                .setRoute(withEvents)
                .dateRange(startDate, endDate)
                .addPagingParameters()

        return PortalApiCore.makeRequest(repeatIfAuthorizationError = true) {
            webservice.getTrips(qParams.build(), saveResponseInCache, useOfflineCache)
        }
    }

    /**
     * Same query as getTrips but with route data always off, and the response is left untyped.
     */
    suspend fun getTripsAsJson(startDate: DateTime, endDate: DateTime, pvu: String, saveResponseInCache: Boolean, useOfflineCache: Boolean): ServiceResponse<Any> {
        val qParams = QueryParamsBuilder()
                .pvu(pvu)
                .setRoute(false)
                .dateRange(startDate, endDate)
                .addPagingParameters()

        val response = PortalApiCore.makeRequest(repeatIfAuthorizationError = true) {
            webservice.getTripsAsJson(qParams.build(), saveResponseInCache, useOfflineCache)
        }
        // On failure a new response is returned with the error code only, and the message from
        // makeRequest is dropped.
        if (!response.isSuccessful) {
            return ServiceResponse(response.errorCode, null)
        }
        return response
    }

    /**
     * Picks the default vehicle, preferring SmartDrive vehicles and vehicles with all permissions granted
     */
    private fun getDefaultSelectedVehicle(vehicles: List<InsuredVehicle>) : InsuredVehicle {
        // Three passes in priority order, and vehicles must not be empty. Given A without
        // permissions, B with permissions, and C with isSmartDriveVehicle and permissions, it
        // returns C; without C it returns B; if no vehicle has all permissions it returns A.
        for (vehicle in vehicles) {
            if (vehicle.isSmartDriveVehicle && vehicle.userHasAllPermissionsGranted())
                return vehicle
        }
        for (vehicle in vehicles) {
            if (vehicle.userHasAllPermissionsGranted())
                return vehicle
        }
        return vehicles[0]
    }

    /**
     * Must run on the main thread because of the direct LiveData write. Id, name and type are
     * stored on every call. The LiveData is written only when the vehicle differs by equals, so
     * observers are not notified again for the same vehicle.
     */
    fun setSelectedVehicle(vehicle: InsuredVehicle) {
        val pId: String = vehicle.policyVehicleUnitId.toString()
        val pDesc: String = vehicle.friendlyName
        val type = vehicle.unitType
        selectInsuredVehicle(pId, pDesc, type)
        if (vehicle != selectedVehicle.value) {
            setLiveSelectedVehicle(vehicle)
        }
        // SDHelper is told only about vehicles that pass both checks, the same test
        // getDefaultSelectedVehicle tries first.
        if (vehicle.isSmartDriveVehicle && vehicle.userHasAllPermissionsGranted()) {
            SDHelper(appContext).smartDriveVehicleSelected(vehicle)
        }
    }

    private fun selectInsuredVehicle(pId: String, pDescription: String, type: String) {
        PreferencesHelper.getInstance().storeInsuredVehicle(pId, pDescription, type)
    }

    private fun setLiveSelectedVehicle(vehicle: InsuredVehicle) {
        selectedVehicle.value = vehicle
    }

    /**
     * Reads the vehicles cached under the user id in preferences; getUser refreshes that cache on
     * each successful load.
     */
    fun getInsuredVehicleList() = UserVehicleRepository.getVehicles(PreferencesHelper.getInstance().getUserId())

    /**
     * Replaces the cached list for the current user without touching selectedVehicle.
     */
    fun setInsuredVehicleList(insuredVehicleList: List<InsuredVehicle>){
        UserVehicleRepository.cacheInsuredVehicles(PreferencesHelper.getInstance().getUserId(), insuredVehicleList)
    }

    suspend fun sendUserFeedback(
        userName: String,
        subject: String?,
        body: String?,
        sentiment: String,
        dataJson: Any?
    ): ServiceResponse<Void> {
        // dataJson is typed Any? and placed in the body as is. Retries after a re-login are on for
        // this call.
        val feedback = UserFeedback(userName, subject, body, sentiment, dataJson)
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = true) {
            webservice.sendUserFeedback(feedback)
        }
    }

    suspend fun requestAyalonOTP(username: String, phone: String): ServiceResponse<AyalonOTPRequestResult> {
        // The one-time-code steps run with retries off, so a 401 or 403 here cannot start a
        // re-login with stored credentials.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.requestAyalonOTP(AyalonOTPRequestBody(username, phone))
        }
    }

    suspend fun authAyalon(username: String, requestId: String, code: String): ServiceResponse<AyalonAuthResult> {
        // The requestId ties this code check to the earlier requestAyalonOTP result; all three
        // values go into one body.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.authAyalon(AyalonAuthBody(username, requestId, code))
        }
    }

    suspend fun getFamily(
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<List<FamilyMember>> {
        return PortalApiCore.makeRequest {
            // The two cache flags are forwarded to the service; the default retry applies.
            webservice.getFamily(saveResponseInCache, useOfflineCache)
        }
    }

    suspend fun getProfileImage(userName: String): ServiceResponse<ResponseBody> {
        // Returns the raw ResponseBody, which the caller has to read and close.
        return PortalApiCore.makeRequest {
            webservice.getProfileImage(userName)
        }
    }

    suspend fun getDrivingSummary(
            dateRangeSpan: DateRangeSpan,
            clientDate: DateTime?,
            startDate: DateTime?,
            endDate: DateTime?,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<DrivingSummary> {
        // The vehicle comes from the selected vehicle id in preferences, not from a parameter.
        // clientDate and the optional start and end dates feed the builder, which receives them
        // even when null.
        val qParams = QueryParamsBuilder()
            .pvu(PreferencesHelper.getInstance().getSelectedVehicleId())
            .span(dateRangeSpan)
            .clientDateTime(clientDate)
            .sortKeyDateRange(startDate, endDate)
        return PortalApiCore.makeRequest {
            webservice.getDrivingSummary(qParams.build(), saveResponseInCache, useOfflineCache)
        }
    }

    suspend fun getFeedback(
            dateRangeSpan: DateRangeSpan,
            startDate: DateTime?,
            endDate: DateTime?,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<ResultList<DrivingFeedback>> {
        val qParams = QueryParamsBuilder()
                .pvu(PreferencesHelper.getInstance().getSelectedVehicleId())
                .clientDateTimeNow()
                .span(dateRangeSpan)
        // Explicit dates are sent only for the Custom span; for every other span, only the span
        // and the current client time are sent.
        if (dateRangeSpan == DateRangeSpan.Custom) {
            qParams.sortKeyDateRange(startDate, endDate)
        }
        return PortalApiCore.makeRequest {
            webservice.getFeedback(qParams.build(), saveResponseInCache, useOfflineCache)
        }
    }

    // Get analytics expressions for user
    suspend fun getAnalyticsExpressions(
            startDate: DateTime,
            endDate: DateTime,
            userId: Int? = null,
            subscription: Int? = null,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<ResultList<AnalyticsExpression>> {
        // The date range and the current client time are always sent. userId and subscription are
        // added only when given, with subscription converted to a string.
        val qParams = QueryParamsBuilder()
                .clientDateTimeNow()
                .sortKeyDateRange(startDate, endDate)

        if (userId != null) {
            qParams.userId(userId)
        }
        if (subscription != null) {
            qParams.subscription(subscription.toString())
        }

        return PortalApiCore.makeRequest {
            webservice.getAnalyticsExpressions(qParams.build(), saveResponseInCache, useOfflineCache)
        }
    }

    // Get analytics variables for user
    suspend fun getAnalyticsVariables(
            startDate: DateTime,
            endDate: DateTime,
            userId: Int? = null,
            subscription: Int? = null,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<ResultList<AnalyticsExpression>> {
        // Built exactly like getAnalyticsExpressions; only the service method differs.
        val qParams = QueryParamsBuilder()
                .clientDateTimeNow()
                .sortKeyDateRange(startDate, endDate)

        if (userId != null) {
            qParams.userId(userId)
        }
        if (subscription != null) {
            qParams.subscription(subscription.toString())
        }

        return PortalApiCore.makeRequest {
            webservice.getAnalyticsVariables(qParams.build(), saveResponseInCache, useOfflineCache)
        }
    }

    // Get analytics expressions for trip
    suspend fun getAnalyticsTripExpressions(
            startDate: DateTime,
            endDate: DateTime,
            userId: Int? = null,
            subscription: Int? = null,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<ResultList<AnalyticsExpression>> {
        // Same query building as the two methods above, sent to the trip-level expressions
        // endpoint.
        val qParams = QueryParamsBuilder()
                .clientDateTimeNow()
                .sortKeyDateRange(startDate, endDate)

        if (userId != null) {
            qParams.userId(userId)
        }
        if (subscription != null) {
            qParams.subscription(subscription.toString())
        }

        return PortalApiCore.makeRequest {
            webservice.getAnalyticsTripExpressions(qParams.build(), saveResponseInCache, useOfflineCache)
        }
    }

    // Get analytics score for user
    suspend fun getAnalyticsScore(
            startDate: DateTime,
            endDate: DateTime,
            userId: Int?,
            subscription: Int?,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<AnalyticsScore> {
        // Same optional-filter pattern, but the result is a single score object rather than a
        // list.
        val qParams = QueryParamsBuilder()
                .clientDateTimeNow()
                .sortKeyDateRange(startDate, endDate)

        if (userId != null) {
            qParams.userId(userId)
        }
        if (subscription != null) {
            qParams.subscription((subscription).toString())
        }

        return PortalApiCore.makeRequest {
            webservice.getAnalyticsScore(qParams.build(), saveResponseInCache, useOfflineCache)
        }
    }

    // Get analytics feedback for user
    suspend fun getAnalyticsFeedback(
        startDate: DateTime,
        endDate: DateTime,
        userId: Int?,
        subscription: Int?,
        saveResponseInCache: Boolean,
        useOfflineCache: Boolean,
        dateRangeSpan: DateRangeSpan
    ): ServiceResponse<ResultList<DrivingFeedback>> {
        // Unlike getFeedback, the date range is sent here for every span, together with the span
        // and the current client time.
        val qParams = QueryParamsBuilder()
                .sortKeyDateRange(startDate, endDate)
                .clientDateTimeNow()
                .span(dateRangeSpan)

        if (userId != null) {
            qParams.userId(userId)
        }
        if (subscription != null) {
            qParams.subscription((subscription).toString())
        }
        return PortalApiCore.makeRequest {
            webservice.getAnalyticsFeedback(qParams.build(), saveResponseInCache, useOfflineCache)
        }
    }

    suspend fun getDriverAvailability(
        userId: Int?,
        saveResponseInCache: Boolean,
        useOfflineCache: Boolean
    ): ServiceResponse<DriverAvailability> {
        return PortalApiCore.makeRequest {
            // A null userId is forwarded as null rather than being replaced by the stored user id.
            webservice.getDriverAvailability(userId, saveResponseInCache, useOfflineCache)
        }
    }

    suspend fun getAnalyticsScoreOverPeriod(
            userId: Int?,
            subscription: Int?,
            interval: ScoreInterval,
            startDate: DateTime,
            endDate: DateTime,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<ResultList<AnalyticsScoreItem>> {
        // Interval code sent to the server: Weekly is 1, Monthly is 2, and every other
        // ScoreInterval value is 0.
        val iInterval = when (interval) {
            ScoreInterval.Weekly -> 1
            ScoreInterval.Monthly -> 2
            else -> 0
        }
        // Dates are cut to year-month-day in the DateTime's own zone, so two instants on the same
        // calendar day give the same value and the time is not sent.
        val start = startDate.toString("yyyy-MM-dd")
        val end = endDate.toString("yyyy-MM-dd")

        return PortalApiCore.makeRequest {
            webservice.getAnalyticsScoreOverPeriod(
                    userId,
                    subscription,
                    iInterval,
                    start,
                    end,
                    saveResponseInCache,
                    useOfflineCache)
        }
    }

    suspend fun getAnalyticsVariablesOverPeriod(
            userId: Int?,
            subscription: Int?,
            interval: ScoreInterval,
            startDate: DateTime,
            endDate: DateTime,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<ResultList<AnalyticsVariableItem>> {
        // Same interval codes as getAnalyticsScoreOverPeriod.
        val iInterval = when (interval) {
            ScoreInterval.Weekly -> 1
            ScoreInterval.Monthly -> 2
            else -> 0
        }
        // Same year-month-day formatting, so only whole days bound the period.
        val start = startDate.toString("yyyy-MM-dd")
        val end = endDate.toString("yyyy-MM-dd")

        return PortalApiCore.makeRequest {
            webservice.getAnalyticsVariablesOverPeriod(
                    userId = userId,
                    subscription = subscription,
                    interval = iInterval,
                    start = start,
                    end = end,
                    saveResponseInCache = saveResponseInCache,
                    useOfflineCache = useOfflineCache)
        }
    }

    suspend fun getAnalyticsExpressionsOverPeriod(
            userId: Int?,
            subscription: Int?,
            interval: ScoreInterval,
            startDate: DateTime,
            endDate: DateTime,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<ResultList<AnalyticsExpressionItem>> {
        // Same interval mapping and date formatting as the two methods above.
        val iInterval = when (interval) {
            ScoreInterval.Weekly -> 1
            ScoreInterval.Monthly -> 2
            else -> 0
        }
        val start = startDate.toString("yyyy-MM-dd")
        val end = endDate.toString("yyyy-MM-dd")

        return PortalApiCore.makeRequest {
            webservice.getAnalyticsExpressionsOverPeriod(
                    userId = userId,
                    subscription = subscription,
                    interval = iInterval,
                    start = start,
                    end = end,
                    saveResponseInCache = saveResponseInCache,
                    useOfflineCache = useOfflineCache)
        }
    }

    /**
     * Exchanges the portal session for a second token. The stored portal token, without its
     * prefix, is sent as external_token together with client credentials from quantiGoApiConfig,
     * and a returned access token is stored with its own prefix.
     */
    suspend fun getQuantigoToken() : ServiceResponse<QuantigoTokenResponse> {
        val requestUrl = quantiGoApiConfig!!.baseUrl + "mobile/connect/portal/token"
        val heads = HashMap<String, String>()
        // split(" ") turns "Bearer abc" into [Bearer, abc], so "abc" is sent. An empty stored
        // token splits into [""] and sends an empty string.
        val externalToken : String = (getAuthToken().split(" ")).lastOrNull() ?: ""
        heads["portal_base_url"] = quantiGoApiConfig!!.portalBaseUrl
        heads["client_secret"] = quantiGoApiConfig!!.clientSecret
        heads["client_id"] = quantiGoApiConfig!!.clientId
        heads["external_token"] = externalToken

        // Retries are off because repeatAuthAndRequest calls this right after a re-login, and a
        // retry here would lead back into repeatAuthAndRequest.
        val response = PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.getQuantigoToken(requestUrl, heads)
        }
        if (response.isSuccessful) {
            // A success without an access token leaves the stored token unchanged.
            response.result?.let { it.accessToken?.let { token -> setQuantigoToken(token) } }
        }
        return response
    }

    suspend fun getQuantigoUserVouchers(): ServiceResponse<List<QuantigoUserVouchersResponse>> {
        // Absolute URLs are built from the configured base URL. quantigoToken is read when the
        // lambda runs, so a retry after a re-login sends the refreshed token.
        val requestUrl = quantiGoApiConfig!!.baseUrl + "mobile/voucher/my"

        return PortalApiCore.makeRequest {
            webservice.getQuantigoUserVouchers(quantigoToken, requestUrl)
        }
    }

    suspend fun getQuantigoMarketplaces(): ServiceResponse<List<QuantigoMarketplacesResponse>> {
        val requestUrl = quantiGoApiConfig!!.baseUrl + "mobile/marketplaces"

        return PortalApiCore.makeRequest {
            webservice.getQuantigoMarketplaces(quantigoToken, requestUrl)
        }
    }

    suspend fun getQuantigoAllPublications(): ServiceResponse<List<QuantigoMarketplacePublicationsResponse>> {
        val requestUrl = quantiGoApiConfig!!.baseUrl + "mobile/marketplace-publications"

        return PortalApiCore.makeRequest {
            webservice.getQuantigoAllPublications(quantigoToken, requestUrl)
        }
    }

    suspend fun getQuantigoMarketplacePublications(marketplaceId: String): ServiceResponse<List<QuantigoMarketplacePublicationsResponse>> {
        // marketplaceId is inserted into the path as given, between fixed segments.
        val requestUrl = quantiGoApiConfig!!.baseUrl + "mobile/V2/marketplace/" + marketplaceId + "/publications"

        return PortalApiCore.makeRequest {
            webservice.getQuantigoMarketplacePublications(quantigoToken, requestUrl)
        }
    }

    suspend fun getQuantigoOfferingMetadata(offeringId: String): ServiceResponse<QuantigoOfferingMetadataResponse> {
        // offeringId becomes the last path segment, inserted as given.
        val requestUrl = quantiGoApiConfig!!.baseUrl + "mobile/offeringmetadata/" + offeringId

        return PortalApiCore.makeRequest {
            webservice.getQuantigoOfferingMetadata(quantigoToken, requestUrl)
        }
    }

    suspend fun getQuantigoMarketplaceBalance(ownerTenantId: String): ServiceResponse<QuantigoMarketplaceBalance> {
        // ownerTenantId is inserted into the path as given.
        val requestUrl = quantiGoApiConfig!!.baseUrl + "mobile/currency-owner/" + ownerTenantId + "/customer-balance"

        return PortalApiCore.makeRequest {
            webservice.getQuantigoMarketplaceBalance(quantigoToken, requestUrl)
        }
    }

    suspend fun buyQuantigoPublication(publicationId: String): ServiceResponse<QuantigoPublicationBuyResponse> {
        // Uses the default retry, so after a 401 or 403 the buy request is sent a second time once
        // both tokens have been refreshed.
        val requestUrl = quantiGoApiConfig!!.baseUrl + "mobile/publication/" + publicationId + "/buy"

        return PortalApiCore.makeRequest {
            webservice.buyQuantigoPublication(quantigoToken, requestUrl)
        }
    }

    suspend fun getQuantigoMarketplaceStats(marketplaceId: String): ServiceResponse<QuantigoMarketplaceStats> {
        val requestUrl = quantiGoApiConfig!!.baseUrl + "mobile/statistics/marketplace/" + marketplaceId + "/customer-summary"

        return PortalApiCore.makeRequest {
            webservice.getQuantigoMarketplaceStats(quantigoToken, requestUrl)
        }
    }

    /**
     * Get available beacons to link API
     */
    suspend fun getAvailableAccessoryBeacons(subscriptionId: Int): ServiceResponse<List<AccessoryBeacon>> {
        return PortalApiCore.makeRequest {
            // Decoded with the Gson instance from createWebservice, which has
            // AccessoryBeaconTypeAdapter registered for AccessoryBeacon.
            webservice.getAvailableAccessoryBeacons(subscriptionId)
        }
    }

    /**
     * Link accessory beacon API
     */
    suspend fun linkAccessoryBeacon(subscriptionId: Int, beacon: AccessoryBeacon): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            // The beacon is serialized through the same registered AccessoryBeaconTypeAdapter.
            webservice.linkAccessoryBeacon(subscriptionId, beacon)
        }
    }

    /**
     * Unlink accessory beacon API
     */
    suspend fun unlinkAccessoryBeacon(subscriptionId: Int): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            webservice.unlinkAccessoryBeacon(subscriptionId)
        }
    }

    /**
     * Get accessory beacon API
     */
    suspend fun getAccessoryBeacon(
        subscriptionId: Int,
        saveResponseInCache: Boolean,
        useOfflineCache: Boolean
    ): ServiceResponse<AccessoryBeacon> {
        return PortalApiCore.makeRequest {
            // The cache flags let the beacon be served from the HTTP cache when the service allows
            // it.
            webservice.getAccessoryBeacon(subscriptionId, saveResponseInCache, useOfflineCache)
        }
    }

    /**
     * Get Gzone rounds API
     */
    suspend fun getGZoneRounds(
            startDate: DateTime?,
            endDate: DateTime?,
            subscriptionId: Int?,
            userId: Int?,
            saveResponseInCache: Boolean,
            useOfflineCache: Boolean
    ): ServiceResponse<List<GZoneRound>> {
        // Only non-null filters become query entries. Joda's DateTime.toString gives ISO-8601 text
        // with an offset, so dates are sent as full timestamps.
        val queryParams = HashMap<String, String>()
        startDate?.let { queryParams["startOnFrom"] = it.toString() }
        endDate?.let { queryParams["startOnTo"] = it.toString() }

        subscriptionId?.let { queryParams["subscription"] = it.toString() }
        userId?.let { queryParams["userId"] = it.toString() }

        return PortalApiCore.makeRequest {
            webservice.getGZoneRounds(queryParams, saveResponseInCache, useOfflineCache)
        }
    }

    /**
     * Get Gzone notification API
     */
    suspend fun getGZoneNotification(
            notificationId: Int
    ): ServiceResponse<GZoneNotification> {
        return PortalApiCore.makeRequest {
            // The default retry applies; the notification id is forwarded unchanged.
            webservice.getGZoneNotification(notificationId)
        }
    }

    /**
     * Get GZone all public player groups API
     */
    suspend fun getGZoneAllPublicPlayerGroups(
    ): ServiceResponse<List<GZonePlayerGroup>> {
        return PortalApiCore.makeRequest {
            webservice.getGZoneAllPublicPlayerGroups()
        }
    }

    /**
     * Add GZone player to public group API
     */
    suspend fun addGZonePlayerToPublicGroup(
            groupName: String,
            playerName: String
    ): ServiceResponse<Unit> {
        return PortalApiCore.makeRequest {
            // Both names are forwarded unchanged, and the result type is Unit rather than Void.
            webservice.addGZonePlayerToPublicGroup(groupName, playerName)
        }
    }

    /**
     * Remove GZone player from public group API
     */
    suspend fun removeGZonePlayerFromPublicGroup(
            groupName: String,
            playerName: String
    ): ServiceResponse<Unit> {
        return PortalApiCore.makeRequest {
            webservice.removeGZonePlayerFromPublicGroup(groupName, playerName)
        }
    }

    /**
     * Get GZone player groups API
     */
    suspend fun getGZonePlayerGroups(
            playerName: String,
            isPrivate: Boolean
    ): ServiceResponse<List<GZonePlayerGroup>> {
        return PortalApiCore.makeRequest {
            // isPrivate is forwarded to the service to choose between private and public groups.
            webservice.getGZonePlayerGroups(playerName, isPrivate)
        }
    }

    /**
     * Get GZone leaderboard player rank API
     */
     suspend fun getGZoneLeaderboardPlayerRank(
             playerName: String,
             leaderboardName: String?,
             startOn: DateTime?,
             rankFrom: Int?,
             rankTo: Int?
     ): ServiceResponse<GZoneLeaderboardPlayerRank> {
         return PortalApiCore.makeRequest {
             // leaderboardName, startOn and both rank bounds may be null and are forwarded
             // unchanged.
             webservice.getGZoneLeaderboardPlayerRank(playerName, leaderboardName, startOn, rankFrom, rankTo)
         }
     }

    /**
     * Get GZone leaderboard public group player rank API
     */
    suspend fun getGZoneLeaderboardPublicGroupPlayerRank(
            leaderboardName: String?,
            groupName: String,
            startOn: DateTime?
    ): ServiceResponse<List<GZoneLeaderboardPlayerRank>> {
        return PortalApiCore.makeRequest {
            webservice.getGZoneLeaderboardPublicGroupPlayerRank(leaderboardName, groupName, startOn)
        }
    }

    /**
     * Get GZone leaderboard private group player rank API
     */
    suspend fun getGZoneLeaderboardPrivateGroupPlayerRank(
            playerName: String,
            leaderboardName: String?,
            groupName: String?,
            startOn: DateTime?
    ): ServiceResponse<GZoneLeaderboardPlayerRank> {
        return PortalApiCore.makeRequest {
            webservice.getGZoneLeaderboardPrivateGroupPlayerRank(playerName, leaderboardName, groupName, startOn)
        }
    }

    /**
     * Get GZone leaderboard rounds API
     */
    suspend fun getGZoneLeaderboardRounds(
            playerName: String?,
            createdOnFrom: DateTime?,
            createdOnTo: DateTime?,
            startOnFrom: DateTime?,
            startOnTo: DateTime?
    ): ServiceResponse<List<GZoneRound>> {
        return PortalApiCore.makeRequest {
            // Every filter is nullable and forwarded unchanged, so any combination of creation and
            // start bounds can be sent.
            webservice.getGZoneLeaderboardRounds(playerName, createdOnFrom, createdOnTo, startOnFrom, startOnTo)
        }
    }

    /**
     * Get GZone player rounds API
     */
    suspend fun getGZonePlayerRounds(
            playerName: String?,
            createdOnFrom: DateTime?,
            createdOnTo: DateTime?,
            startOnFrom: DateTime?,
            startOnTo: DateTime?
    ): ServiceResponse<List<GZoneRound>> {
        return PortalApiCore.makeRequest {
            webservice.getGZonePlayerRounds(playerName, createdOnFrom, createdOnTo, startOnFrom, startOnTo)
        }
    }

    /**
     * Get GZone player games API
     */
    suspend fun getGZonePlayerGames(
            playerName: String
    ): ServiceResponse<List<GZoneGame>> {
        return PortalApiCore.makeRequest {
            webservice.getGZonePlayerGames(playerName)
        }
    }

    /**
     * Get GZone player API
     */
    suspend fun getGZonePlayer(
            playerName: String
    ): ServiceResponse<GZonePlayer> {
        return PortalApiCore.makeRequest {
            webservice.getGZonePlayer(playerName)
        }
    }

    /**
     * Get GZone levels API
     */
    suspend fun getGZoneLevels(
    ): ServiceResponse<List<GZoneExperienceLevel>> {
        return PortalApiCore.makeRequest {
            webservice.getGZoneLevels()
        }
    }

    /**
     * Get active notifications
     */
    suspend fun getActiveNotifications(types: List<String>): ServiceResponse<List<Notification>> {
        val queryParams = HashMap<String, String>()
        // Types are comma-joined into one notificationTypes value, and an empty list sends an
        // empty string.
        queryParams["notificationTypes"] = types.joinToString(",")
        return PortalApiCore.makeRequest {
            webservice.getActiveNotifications(queryParams)
        }
    }

    /**
     * Update notifications check time
     */
    suspend fun updateNotificationsCheckTime(dateTime: DateTime?): ServiceResponse<Void> {
        val queryParams = HashMap<String, String>()
        // Without a DateTime the map stays empty and no date is sent; otherwise its ISO-8601 text
        // is used.
        dateTime?.let { queryParams["date"] = dateTime.toString() }
        return PortalApiCore.makeRequest {
            webservice.updateNotificationsCheckTime(queryParams)
        }
    }

    /**
     * Get subscription info
     */
    suspend fun getSubscriptionInfo(subscriptionId: Int): ServiceResponse<SubscriptionInfo> {
        return PortalApiCore.makeRequest {
            webservice.getSubscriptionInfo(subscriptionId)
        }
    }

    /**
     * Builds the query string by hand and appends it to the path. ["A", "B"] gives
     * v1/api/Settings?settingNames=A&settingNames=B, with one repeated key per name, and an empty
     * list gives just v1/api/Settings. Values are inserted as given, without URL encoding.
     */
    suspend fun getTenantSettingValues(settingNames: List<String>): ServiceResponse<Map<String, String>> {
        val params = StringBuilder()
        var index = 0
        if (settingNames.isNotEmpty()) {
            params.append('?')
            for (value in settingNames) {
                params.append("settingNames=$value")
                // The & goes only between names: index counts from 0 and is compared with size -
                // 1, so none follows the last one.
                if (index < settingNames.size - 1) {
                    params.append('&')
                }
                index++
            }
        }

        return PortalApiCore.makeRequest {
            webservice.getTenantSettingValues("v1/api/Settings$params")
        }
    }

    /**
     * Register with one-time password
     */
    suspend fun registerWithOtp(
        url: String,
        username: String,
        email: String,
        phone: String,
        gender: String,
        birthYear: Int?,
        zip: String,
        termsAcceptedDate: String
    ): ServiceResponse<OtpRequestResult> {
        // Maps the parameters onto OtpRegisterBody's capitalized fields; gender is sent as Sex,
        // and a null birthYear is kept as null.
        val body = OtpRegisterBody(
            UserName = username,
            Email = email,
            Phone = phone,
            Sex = gender,
            YearOfBirth = birthYear,
            PostalCode = zip,
            TermsAcceptedDate = termsAcceptedDate
        )
        // The URL comes from the caller, and retries are off for all three one-time password
        // calls.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.registerWithOtp(url, body)
        }
    }

    /**
     * Authenticate with one-time password
     */
    suspend fun authWithOtp(
        url: String,
        username: String,
        requestId: String,
        code: String
    ): ServiceResponse<OtpAuthResult> {
        val body = OtpAuthBody(
            UserName = username,
            RequestId = requestId,
            AuthCode = code
        )
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.authWithOtp(url, body)
        }
    }

    /**
     * Request a one-time password
     */
    suspend fun requestOtp(
        url: String,
        username: String,
        phone: String
    ): ServiceResponse<OtpRequestResult> {
        val body = OtpRequestBody(
            UserName = username,
            Phone = phone
        )
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = false) {
            webservice.requestOtp(url, body)
        }
    }

    /**
     * Get policy custom fields API
     */
    suspend fun getPolicyCustomFields(policyNumber: Int): ServiceResponse<Array<PolicyCustomFieldsResponse>> {
        return PortalApiCore.makeRequest {
            // The result is declared as an array, so Gson decodes a JSON array directly into it.
            webservice.getPolicyCustomFields(policyNumber)
        }
    }

    /**
     * Get order statuses API
     */
    suspend fun getOrderStatuses(subscriptionId: Int): ServiceResponse<Array<OrderStatusesResponse>> {
        return PortalApiCore.makeRequest {
            webservice.getOrderStatuses(subscriptionId)
        }
    }

    /**
     * Update checklist API
     */
    suspend fun updateChecklist(subscriptionId: Int, body: UpdateChecklistBody): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            webservice.updateChecklist(subscriptionId, body)
        }
    }

    /**
     * Update Lease Plan Driver API
     */
    suspend fun updateLeaseDriver(subscriptionId: Int, body: UpdateDriverBody): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            webservice.updateLeaseDriver(subscriptionId, body)
        }
    }

    /**
     * Update Lease Plan odometer API
     */
    suspend fun updateLeasePlanOdometer(subscriptionId: Int, odometerRequestBody: OdometerRequestBody): ServiceResponse<SupplierTypeResponse> {
        return PortalApiCore.makeRequest {
            // The odometer update returns a SupplierTypeResponse rather than an empty body.
            webservice.updateLeasePlanOdometer(subscriptionId, odometerRequestBody)
        }
    }

    /**
     * Get closest workshop by zip code API
     */
    suspend fun getClosestWorkshopByZipCode(body: WorkshopFindByZipCodeBody): ServiceResponse<WorkshopResponse> {
        return PortalApiCore.makeRequest {
            webservice.getClosestWorkshopByZipCode(body)
        }
    }

    /**
     * Get closest workshop by location API
     */
    suspend fun getClosestWorkshopByLocation(body: WorkshopFindByLocationBody): ServiceResponse<WorkshopResponse> {
        return PortalApiCore.makeRequest {
            webservice.getClosestWorkshopByLocation(body)
        }
    }

    /**
     * Get closest workshop by address API
     */
    suspend fun getClosestWorkshopByAddress(body: WorkshopFindByAddressBody): ServiceResponse<WorkshopResponse> {
        return PortalApiCore.makeRequest {
            webservice.getClosestWorkshopByAddress(body)
        }
    }

    /**
     * Request maintenance API
     */
    suspend fun requestMaintenance(
            subscriptionId: Int,
            body: RequestMaintenanceBody
    ): ServiceResponse<RequestMaintenanceResponse> {
        return PortalApiCore.makeRequest {
            // Arguments are named because the service takes the subscription id and the body as
            // separate parameters.
            webservice.requestMaintenance(
                    subscriptionId = subscriptionId,
                    body = body)
        }
    }

    /**
     * Tryg register API
     */
    suspend fun registerTryg(body: TrygRegistrationBody): ServiceResponse<TrygRegistrationBody> {
        return PortalApiCore.makeRequest {
            // The response is decoded into the same type that is sent.
            webservice.registerTryg(body)
        }
    }

    /**
     * GET Tryg consent definitions API
     */
    suspend fun getConsentDefinitions(name: String): ServiceResponse<ConsentResult> {
        return PortalApiCore.makeRequest {
            webservice.getConsentDefinitions(name)
        }
    }

    /**
     * GET Tryg consent definition details API
     */
    suspend fun getConsentDefinitionDetails(name: String): ServiceResponse<List<ConsentDetailsResult>> {
        return PortalApiCore.makeRequest {
            webservice.getConsentDefinitionDetails(name)
        }
    }

    /**
     * GET Tryg unconsented consent definition API
     */
    suspend fun getUnconsentedConsentDefinition(name: String): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            webservice.getUnconsentedConsentDefinition(name)
        }
    }

    /**
     * POST Tryg set consent API
     */
    suspend fun setConsent(name: String): ServiceResponse<Void> {
        // This overload takes a definition name and wraps it in SetConsentBody; the later
        // setConsent overload takes a ConsentSetBody, and the two differ only by argument type.
        val consentBody = SetConsentBody(consentDefinitionName = name)
        return PortalApiCore.makeRequest {
            webservice.setConsent(consentBody)
        }
    }

    /**
     * POST Tryg revoke consent API
     */
    suspend fun revokeConsent(name: String): ServiceResponse<Void> {
        // Same wrapping as setConsent by name, sent to the revoke endpoint.
        val consentBody = SetConsentBody(consentDefinitionName = name)
        return PortalApiCore.makeRequest {
            webservice.revokeConsent(consentBody)
        }
    }

    /**
     * Tryg send code
     */
    suspend fun sendTrygCode(code: String): ServiceResponse<Void> {
        val requestBody = TrygSendCodeBody(code)
        // The default retry applies, so an expired session is renewed and the code is sent again.
        return PortalApiCore.makeRequest {
            webservice.sendTrygCode(requestBody)
        }
    }

    /**
     * Tryg request contact
     */
    suspend fun requestContact(name: String, phone: String): ServiceResponse<Void> {
        val requestBody = TrygRequestContactBody(name, phone)
        return PortalApiCore.makeRequest {
            webservice.requestContact(requestBody)
        }
    }

    /**
     * Tryg update email
     */
    suspend fun updateTrygEmail(email: String): ServiceResponse<Void> {
        val requestBody = TrygUpdateEmail(email)
        return PortalApiCore.makeRequest {
            webservice.updateTrygEmail(requestBody)
        }
    }

    /**
     * POST something
     */
    suspend fun postSomething(
            url: String,
            isAuthorized: Boolean,
            params: Map<String, String>,
            body: Any?,
            repeatIfAuthorizationError: Boolean
    ): ServiceResponse<String> {
        // isAuthorized maps to a single header, UseAuthToken set to "true"; false sends no extra
        // header.
        val headerParams: Map<String, String> = when (isAuthorized) {
            true -> {
                mapOf("UseAuthToken" to "true")
            }
            false -> {
                emptyMap()
            }
        }
        // Unlike most wrappers here, the caller chooses whether a 401 or 403 triggers a re-login
        // and retry.
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = repeatIfAuthorizationError) {
            webservice.postSomething(
                    url = url,
                    headerMap = headerParams,
                    paramMap = params,
                    body = body ?: "")
        }
    }

    /**
     * GET something
     */
    suspend fun getSomething(
            url: String,
            isAuthorized: Boolean,
            params: Map<String, String>,
            repeatIfAuthorizationError: Boolean
    ): ServiceResponse<String> {
        // Same header rule as postSomething. The params map is forwarded unchanged, and the String
        // result passes through as raw text.
        val headerParams: Map<String, String> = when (isAuthorized) {
            true -> {
                mapOf("UseAuthToken" to "true")
            }
            false -> {
                emptyMap()
            }
        }
        return PortalApiCore.makeRequest(repeatIfAuthorizationError = repeatIfAuthorizationError) {
            webservice.getSomething(url, headerParams, params)
        }
    }

    /**
     * Get consents API
     */
    suspend fun getConsents(): ServiceResponse<List<ConsentsResponse>> {
        return PortalApiCore.makeRequest {
            webservice.getConsents()
        }
    }

    /**
     * Get consented consents API
     */
    suspend fun getConsentedConsents(): ServiceResponse<List<ConsentsResponse>> {
        return PortalApiCore.makeRequest {
            webservice.getConsentedConsents()
        }
    }

    /**
     * Set consent API
     */
    suspend fun setConsent(body: ConsentSetBody): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            // Overload of setConsent by argument type; this one forwards a ready-made
            // ConsentSetBody.
            webservice.setConsent(body)
        }
    }

    /**
     * Revoke consent API
     */
    suspend fun revokeConsent(body: ConsentSetBody): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            // Overload of revokeConsent that forwards a ready-made ConsentSetBody.
            webservice.revokeConsent(body)
        }
    }

    /**
     * Tryg customer info API
     */
    suspend fun getTrygCustomerInfo(): ServiceResponse<TrygCustomerInfoResult> {
        return PortalApiCore.makeRequest {
            webservice.getTrygCustomerInfo()
        }
    }

    /**
     * Tryg customer address API
     */
    suspend fun getTrygCustomerAddress(): ServiceResponse<TrygCustomerAddressResult> {
        return PortalApiCore.makeRequest {
            webservice.getTrygCustomerAddress()
        }
    }

    /**
     * Tryg request conversion API
     */
    suspend fun requestConversion(body: TrygRequestConvesionBody): ServiceResponse<TrygConversionResult> {
        return PortalApiCore.makeRequest {
            webservice.requestConversion(body)
        }
    }

    /**
     * Tryg pair beacon API
     */
    suspend fun trygPairBeacon(policyNumber: String, beaconId: String): ServiceResponse<Void> {
        val requestBody = TrygPairBeaconBody(policyNumber, beaconId)
        // Both values travel in one body object; the default retry applies.
        return PortalApiCore.makeRequest {
            webservice.trygPairBeacon(requestBody)
        }
    }

    /**
     * Terminate policy
     */
    suspend fun terminatePolicy(policyNumber: String): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            webservice.terminatePolicy(policyNumber)
        }
    }

    /**
     * Get Last Known Position API
     */
    suspend fun getLastKnownPosition(pvu: String): ServiceResponse<UnitLocation> {
        // Only the unit identifier goes into the query map.
        val qParams = QueryParamsBuilder().pvu(pvu)
        return PortalApiCore.makeRequest {
            webservice.getLastKnownPosition(qParams.build())
        }
    }

    /**
     * get Tryg features availability API
     */
    suspend fun getTrygFeaturesAvailability(): ServiceResponse<TrygFeatureAvailabilityResult> {
        return PortalApiCore.makeRequest {
            webservice.getTrygFeaturesAvailability()
        }
    }

    /**
     * Create social connection API
     */
    suspend fun createSocialConnection(createSocialConnectionRequest: CreateSocialConnectionRequest): ServiceResponse<SocialConnection> {
        return PortalApiCore.makeRequest {
            // The request object is forwarded unchanged, and the created connection is returned.
            webservice.createSocialConnection(createSocialConnectionRequest)
        }
    }

    /**
     * Get received social connections API
     */
    suspend fun getReceivedSocialConnections(pendingOnly: Boolean): ServiceResponse<List<SocialConnection>> {
        return PortalApiCore.makeRequest {
            // pendingOnly is forwarded unchanged to the service.
            webservice.getReceivedSocialConnections(pendingOnly)
        }
    }

    /**
     * Get active social connections API
     */
    suspend fun getActiveSocialConnections(): ServiceResponse<List<SocialConnection>> {
        return PortalApiCore.makeRequest {
            webservice.getActiveSocialConnections()
        }
    }

    /**
     * Deactivate social connection API
     */
    suspend fun deactivateSocialConnection(id: Int): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            // The three state changes below all address the connection by its numeric id only.
            webservice.deactivateSocialConnection(id)
        }
    }

    /**
     * Accept social connection API
     */
    suspend fun acceptSocialConnection(id: Int): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            webservice.acceptSocialConnection(id)
        }
    }

    /**
     * Reject social connection API
     */
    suspend fun rejectSocialConnection(id: Int): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            webservice.rejectSocialConnection(id)
        }
    }

    /**
     * Set user avatar key API
     */
    suspend fun setUserAvatarKey(setUserAvatarBody: SetUserAvatarBody): ServiceResponse<User> {
        return PortalApiCore.makeRequest {
            // Returns the updated User rather than an empty body.
            webservice.setUserAvatarKey(setUserAvatarBody)
        }
    }

    /**
     * Delete user avatar key API
     */
    suspend fun deleteUserAvatarKey(): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            // No arguments; the request alone asks the server to remove the avatar key.
            webservice.deleteUserAvatarKey()
        }
    }

    /**
     * Get user avatar key API
     */
    suspend fun getUserAvatarKey(userId: Int): ServiceResponse<AvatarKey> {
        return PortalApiCore.makeRequest {
            // Looks up the avatar key of any user by id, not only the signed-in one.
            webservice.getUserAvatarKey(userId)
        }
    }

    /**
     * Request GDPR change data API
     */
    suspend fun requestGDPRChangeData(requestGDPRDataChangeBody: RequestGDPRDataChangeBody): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            webservice.requestGDPRChangeData(requestGDPRDataChangeBody)
        }
    }

    /**
     * Request GDPR copy data API
     */
    suspend fun requestGDPRDataCopy(requestGDPRDataCopyBody: RequestGDPRDataCopyBody): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            webservice.requestGDPRDataCopy(requestGDPRDataCopyBody)
        }
    }

    /**
     * Request GDPR delete data API
     */
    suspend fun requestGDPRDeleteData(): ServiceResponse<Void> {
        return PortalApiCore.makeRequest {
            // Sends no body; the default retry applies, so an expired session is renewed before
            // the request is repeated.
            webservice.requestGDPRDeleteData()
        }
    }


}

/*
 * Wraps a large portal backend client in one process-wide object whose suspend functions mostly
 * hand their arguments straight to PortalApiCore and return its ServiceResponse unchanged. init
 * has to run before anything else: it stores the application context and app id, prepares
 * PreferencesHelper and UserVehicleRepository, initialises the core, records which vehicle
 * permission values count, and installs the result listener. Identity values such as the user id,
 * the selected vehicle and the SmartDrive subscription id are read again from PreferencesHelper or
 * the core's vehicle list on every use, including whenever a default argument is evaluated. A few
 * calls reshape data around the core call, stamping the requested subscription id onto
 * successfully returned beacons or turning one timestamp into a whole-day window.
 */
package com.veldevan.portalapiclient

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.veldevan.common.models.AccessoryBeacon
import com.veldevan.common.models.BufferedTripConfirmResponse
import com.veldevan.common.models.BufferedTripParameters
import com.veldevan.common.models.BufferedTripResetResponse
import com.veldevan.portalapiclient.db.UserVehicleRepository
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
import com.veldevan.portalapiclient.models.analytics.AnalyticsExpressionItem
import com.veldevan.portalapiclient.models.analytics.AnalyticsScoreItem
import com.veldevan.portalapiclient.models.analytics.AnalyticsVariableItem
import com.veldevan.portalapiclient.models.avatar.SetUserAvatarBody
import com.veldevan.portalapiclient.models.ayalon.AyalonAuthResult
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
import com.veldevan.portalapiclient.models.odata.MZoneTripsResponse
import com.veldevan.portalapiclient.models.otp.OtpAuthResult
import com.veldevan.portalapiclient.models.otp.OtpRequestResult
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
import com.veldevan.portalapiclient.models.tryg.ConsentDetailsResult
import com.veldevan.portalapiclient.models.tryg.ConsentResult
import com.veldevan.portalapiclient.models.tryg.TrygConversionResult
import com.veldevan.portalapiclient.models.tryg.TrygCustomerAddressResult
import com.veldevan.portalapiclient.models.tryg.TrygCustomerInfoResult
import com.veldevan.portalapiclient.models.tryg.TrygRegistrationBody
import com.veldevan.portalapiclient.models.tryg.TrygRequestConvesionBody
import com.veldevan.portalapiclient.models.tryg.features.TrygFeatureAvailabilityResult

import java.io.File

import okhttp3.ResponseBody

import org.joda.time.DateTime

/**
 * Being a Kotlin object, all state below is shared by every caller in the process, so a second
 * init call replaces the context, app id, permission list and listener for everyone.
 */
object PortalApi {

    /**
     * Callback through which the host app sees each finished request: the user (nullable), the
     * request URL, the HTTP-style response code and the full ServiceResponse.
     */
    interface Listener {
        /**
         * The response is typed ServiceResponse<*> because one listener receives results of every
         * request type; implementations must cast or inspect it themselves.
         */
        fun onResult(user: InsuredPerson?, url: String, responseCode: Int, response: ServiceResponse<*>)
    }

    /**
     * Holds the app-level listener; it is read by the adapter object built in setListener, not by
     * PortalApiCore directly.
     */
    private var listener: Listener? = null;
    /**
     * Only init calls this, so the listener can be set or cleared only by re-running init.
     */
    private fun setListener(listener: Listener?) {
        this.listener = listener;
        // The core forwards to whatever listener is current at the time of the callback
        PortalApiCore.listener = (if (listener != null) object : PortalApiCore.Listener {
            // Adapter that satisfies PortalApiCore.Listener by delegating to PortalApi's own
            // listener type, so the host app never has to depend on the core's interface.
            override fun onResult(user: InsuredPerson?, url: String, responseCode: Int, response: ServiceResponse<*>) {
                // The safe call means a callback arriving after the stored listener has become
                // null is silently dropped rather than failing.
                PortalApi.listener?.onResult(user, url, responseCode, response);
            }
        } else null)
    }


    /**
     * lateinit: reading it before init throws UninitializedPropertyAccessException.
     */
    private lateinit var appContext: Context
    /**
     * Also lateinit, so getAppId throws until init has stored config.appId.
     */
    private lateinit var appId: String;
    /**
     * Permission values that qualify a vehicle in getUserSmartDriveSubscriptionId; while it stays
     * empty, as before init, no vehicle qualifies and that method returns 0.
     */
    private var userVehiclePermissions: List<Int> = listOf()

    //region init
    fun init(applicationContext: Context, config: PortalApiConfig, vehiclePermissions: List<Int>, listener: Listener? = null, quantiGoConfig: QuantiGoApiConfig? = null) {
        // Order matters: PreferencesHelper is set up before the core and before
        // storePortalApiType, since getInstance is used on it right afterwards and by most of the
        // getters in this object.
        this.appContext = applicationContext;

        PreferencesHelper.init(appContext);

        // The vehicle repository is prepared with the same application context before the core
        // starts.
        UserVehicleRepository.init(appContext);

        // The optional QuantiGo configuration goes only to the core; nothing in this object checks
        // it, so the quantigo calls below depend entirely on what the core does with a null
        // config.
        PortalApiCore.init(applicationContext, config, quantiGoConfig)
        PortalApi.appId = config.appId;

        this.userVehiclePermissions = vehiclePermissions

        // Stores a fixed API type value in preferences on every init.
        PreferencesHelper.getInstance().storePortalApiType(1)

        // Installed last, after the core exists, because setListener assigns
        // PortalApiCore.listener.
        setListener(listener)
    }

    //endregion

    //region getConfig
    suspend fun getConfig(url: String, buildNumber: Int): ServiceResponse<String> {
        // Passes the build number through so the core can request a configuration for this build;
        // the result is the raw string returned by the core.
        return PortalApiCore.getConfig(url, buildNumber);
    }
    //endregion

    //region retrieveUserToken
    suspend fun retrieveUserToken(username: String, password: String): ServiceResponse<AuthToken> {
        // Returns the token model only; any storing of the token is left to the core.
        return PortalApiCore.retrieveUserToken(username, password)
    }

    /**
     * Unlike retrieveUserToken this resolves to the signed-in person rather than a token.
     */
    suspend fun standardAuth(username: String, password: String): ServiceResponse<InsuredPerson> {
        return PortalApiCore.standardAuth(username, password);
    }

    /**
     * Takes only the username; the response carries no typed payload.
     */
    suspend fun resetPassword(username: String): ServiceResponse<Void> {
        return PortalApiCore.resetPassword(username);

    }

    /**
     * The body model carries the new password data unchanged to the core.
     */
    suspend fun setNewPassword(body: SetNewPasswordBody): ServiceResponse<Void> {
        return PortalApiCore.setNewPassword(body);
    }


    /**
     * Reads the core's current flag on every call; nothing is cached here.
     */
    fun isLoggedIn(): Boolean {
        return PortalApiCore.isLoggedIn;
    }
    //endregion

    fun getAppId(): String {
        // Throws if init has not run, because appId is lateinit.
        return appId
    }

    //region getSelf
    suspend fun getSelf(saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<InsuredPerson> {
        // Always passes true as the core's first argument; callers can only toggle the two cache
        // flags.
        return PortalApiCore.getSelf(true, saveResponseInCache, useOfflineCache);
    }
    //endregion

    suspend fun getUser(saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<InsuredPerson> {
        // Same shape as getSelf, also fixing the first core argument to true, but routed to the
        // core's getUser.
        return PortalApiCore.getUser(true, saveResponseInCache, useOfflineCache)
    }

    /**
     * Labels are looked up per MZone vehicle id string, not per trip.
     */
    suspend fun getMZoneLabels(mzoneVehicleId: String): ServiceResponse<MZoneLabelsResponse> {
        return PortalApiCore.getMZoneLabels(mzoneVehicleId = mzoneVehicleId)
    }

    /**
     * Replaces or sets labels on one trip; the label ids are passed as given, so an empty list is
     * forwarded unchanged.
     */
    suspend fun setMZoneLabels(mzoneVehicleId: String, tripId: Int, labelIds: List<Int>): ServiceResponse<Void> {
        return PortalApiCore.setMZoneLabels(
            mzoneVehicleId = mzoneVehicleId,
            tripId = tripId,
            labelIds = labelIds,
        )
    }

    suspend fun getMZoneTrips(
        startDate: String,
        endDate: String,
        mzoneVehicleId: String,
        userId: String? = null,
        driverConfirmed: Boolean = true,
        selectionArgs: List<String>? = emptyList(),
        withLabels: Boolean = false,
        top: Int? = null,
        skip: Int? = null,
    ): ServiceResponse<MZoneTripsResponse> {
        // A null selectionArgs becomes an empty list, so the core never sees null there; top and
        // skip stay nullable and are forwarded as received, leaving paging entirely to the core.
        return PortalApiCore.getMZoneTrips(
            startDate,
            endDate,
            mzoneVehicleId,
            userId = userId,
            driverConfirmed = driverConfirmed,
            selectionArgs = selectionArgs ?: emptyList(),
            withLabels = withLabels,
            top = top,
            skip = skip
        )
    }

    /**
     * Fetches one trip's detail with its events from the MZone data for the given vehicle.
     */
    suspend fun getMZoneTripEvents(
        tripId: Long,
        mzoneVehicleId: String,
        selectionArgs: List<String>? = emptyList()
    ): ServiceResponse<MZoneDetailedTripResponse> {
        // Null selectionArgs is normalised to an empty list, as in getMZoneTrips.
        return PortalApiCore.getMZoneTripEvents(
            tripId = tripId,
            mzoneVehicleId = mzoneVehicleId,
            selectionArgs = selectionArgs ?: emptyList(),
        )
    }

    /**
     * Both filters are nullable for callers but normalised before reaching the core.
     */
    suspend fun getMZoneEventTypes(
        mzoneVehicleId: String,
        eventCodes: List<Int>? = emptyList(),
        selectionArgs: List<String>? = emptyList()
    ): ServiceResponse<MZoneEventTypesResponse> {
        // Passing null or nothing for eventCodes sends an empty list, as does passing null for
        // selectionArgs.
        return PortalApiCore.getMZoneEventTypes(
            mzoneVehicleId = mzoneVehicleId,
            eventCodes = eventCodes ?: emptyList(),
            selectionArgs = selectionArgs ?: emptyList()
        )
    }

    //region sendProactiveLog
    suspend fun sendProactiveLog(url: String, zipFile: File): ServiceResponse<String> {
        // Uploads the given zip file to the caller-supplied URL; the response body is returned as
        // a string.
        return PortalApiCore.sendProactiveLog(url, zipFile);
    }
    //endregion

    //region assignTrip
    suspend fun assignTrip(tripId: Long, userId: Int = getUserId(), subscriptionId: Int = getUserSmartDriveSubscriptionId()): ServiceResponse<Void> {
        // Defaults are evaluated at call time: userId comes from preferences and subscriptionId
        // from the current vehicle list, which yields 0 when no permitted SmartDrive vehicle
        // exists.
        return PortalApiCore.assignTrip(tripId, userId, subscriptionId);
    }
    //endregion

    //region clearDriver
    suspend fun clearDriver(tripId: Long, subscriptionId: Int = getUserSmartDriveSubscriptionId()): ServiceResponse<Void> {
        // Same subscription default as assignTrip, so it can also be 0 when no vehicle qualifies.
        return PortalApiCore.clearDriver(tripId, subscriptionId);
    }
    //endregion

    //region Get Vehicle
    suspend fun getVehicleDetails(policyVehicleId: Int): ServiceResponse<VehicleDetails> {
        // Always uses the user id stored in preferences; callers choose only the policy vehicle.
        return PortalApiCore.getVehicleDetails(getUserId(), policyVehicleId)

    }
    //endregion

    //region registerPushNotificationToken
    suspend fun registerPushNotificationToken(token: String): ServiceResponse<Void> {
        // The token is forwarded as-is; no local copy is kept here.
        return PortalApiCore.registerPushNotificationToken(token)
    }
    //endregion

    //region getTripScore
    suspend fun getTripScore(pvu: Int, startDate: String, endDate: String): ServiceResponse<TripScore> {
        // The pvu integer and the two date strings are passed unchanged; their format is whatever
        // the core expects.
        return PortalApiCore.getTripScore(pvu, startDate, endDate)
    }
    //endregion

    suspend fun getDispatchedBeaconsBasedOnSubscription(subscriptionId: Int): ServiceResponse<List<DispatchedBeacon>> {
        // The backend list is post-processed because the returned beacons do not reliably carry
        // the subscription they were requested for.
        val backEndResponse = PortalApiCore.getDispatchedBeaconsBasedOnSubscription(subscriptionId);
        // Failed responses are returned untouched.
        if (backEndResponse.isSuccessful) {
            // A successful response with a null result is also returned untouched.
            backEndResponse.result?.let {
                it.forEach {
                    // Mutates the returned objects in place, so every beacon in the list ends up
                    // with the requested subscriptionId, e.g. a request for 17 yields beacons all
                    // stamped 17.
                    it.subscriptionId = subscriptionId;
                }
            }
        }
        return backEndResponse;
    }

    /**
     * Defaults to the computed SmartDrive subscription; unlike
     * getDispatchedBeaconsBasedOnSubscription, the result is not stamped with the subscription id.
     */
    suspend fun getAllInstalledBeacons(subscriptionId: Int = getUserSmartDriveSubscriptionId()): ServiceResponse<List<DispatchedBeacon>> {
        return PortalApiCore.getAllInstalledBeacons(subscriptionId);
    }

    /**
     * Takes no subscription or user argument; scoping is left to the core.
     */
    suspend fun getBeacons(): ServiceResponse<List<DispatchedBeacon>> {
        return PortalApiCore.getBeacons()
    }

    /**
     * The beacon is identified by uuid, major and minor; the report time and the JSON payload are
     * passed as strings.
     */
    suspend fun updateBeaconBatteryStatus(uuid: String, majorId: Int, minorId: Int, reportedOn: String, jsonBody: String): ServiceResponse<Void> {
        return PortalApiCore.updateBeaconBatteryStatus(uuid, majorId, minorId, reportedOn, jsonBody)
    }

    /**
     * Adds the stored user id so callers need only the beacon identity and its serialized form.
     */
    suspend fun saveBeacon(uuid: String, majorId: Int, minorId: Int, beacon: String): ServiceResponse<Void> {
        return PortalApiCore.saveBeacon(uuid, majorId, minorId, getUserId(), beacon)
    }

    /**
     * Identified by uuid, major and minor only; no user id is added here, unlike saveBeacon.
     */
    suspend fun removeBeacon(uuid: String, majorId: Int, minorId: Int): ServiceResponse<Void> {
        return PortalApiCore.removeBeacon(uuid, majorId, minorId)
    }


    /**
     * Returns the beacon currently set for recording on that subscription.
     */
    suspend fun getRecordingBeacon(subscriptionId: Int): ServiceResponse<RecordingBeacon> {
        return PortalApiCore.getRecordingBeacon(subscriptionId)
    }

    /**
     * Counterpart of getRecordingBeacon, taking the same uuid, major and minor triple.
     */
    suspend fun setRecordingBeacon(subscriptionId: Int, uuId: String, majorId: Int, minorId: Int): ServiceResponse<Void> {
        return PortalApiCore.setRecordingBeacon(subscriptionId, uuId, majorId, minorId)
    }

    /**
     * The batch is already serialized JSON; the response is returned untyped as Any.
     */
    suspend fun sendBatchWithTripData(jsonBody: String): ServiceResponse<Any> {
        return PortalApiCore.sendBatchWithTripData(jsonBody = jsonBody);
    }

    /**
     * Both confirmTrip and resetTrip take the same BufferedTripParameters and differ only in the
     * core call and the response model.
     */
    suspend fun confirmTrip(tripData: BufferedTripParameters): ServiceResponse<BufferedTripConfirmResponse> {
        return PortalApiCore.confirmTrip(tripData);
    }

    /**
     * See confirmTrip; the response type here is the reset model.
     */
    suspend fun resetTrip(tripData: BufferedTripParameters): ServiceResponse<BufferedTripResetResponse> {
        return PortalApiCore.resetTrip(tripData);
    }

    //region getTrips

    suspend fun getTrips(start: DateTime, end: DateTime, pvu: String = getSelectedVehicleId().toString(), withEvents: Boolean = true, saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<EntityList<Trip>> {
        // pvu defaults to the selected vehicle id from preferences converted to a string at call
        // time; withEvents and both cache flags default to true.
        return PortalApiCore.getTrips(start, end, pvu, withEvents, saveResponseInCache, useOfflineCache);
    }

    /**
     * Requests one calendar day of trips around a given moment and returns the body untyped.
     */
    suspend fun getTripsAsJson(
        tripStartTime: DateTime,
        pvu: String,
        saveResponseInCache: Boolean = true,
        useOfflineCache: Boolean = true
    ): ServiceResponse<Any> {
        // Snaps to midnight in the DateTime's own zone, e.g. a trip starting at 14:30 gives a
        // start of 00:00 that day.
        val start = tripStartTime.withTimeAtStartOfDay()
        // Uses plusDays rather than adding 24 hours, so on a daylight-saving change day the window
        // is 23 or 25 hours and still ends at the next midnight.
        val end = start.plusDays(1)

        // Unlike getTrips, no withEvents flag is passed.
        return PortalApiCore.getTripsAsJson(
            start,
            end,
            pvu,
            saveResponseInCache,
            useOfflineCache
        )
    }
    //endregion

    fun logout() {
        // Delegates all sign-out handling to the core; this object clears none of its own fields,
        // so appId, the permission list and the listener survive logout.
        PortalApiCore.logout()
    }

    /**
     * Each read returns the core's current LiveData for the signed-in person, so observers should
     * attach to this rather than cache a copy.
     */
    val liveInsuredPerson: MutableLiveData<InsuredPerson>
        get() = PortalApiCore.insuredPerson;

    /**
     * Same pattern for the selected vehicle; it is typed MutableLiveData, so callers can also post
     * values into the core's holder.
     */
    val liveSelectedVehicle: MutableLiveData<InsuredVehicle>
        get() = PortalApiCore.selectedVehicle;

    /**
     * These getters read preferences directly and so need init to have run first.
     */
    fun getUsername(): String {
        return PreferencesHelper.getInstance().username;
    }

    fun getYoungDriverUserType(): InsuredPerson.YoungDriverUserType? {
        return PreferencesHelper.getInstance().youngDriverUserType
    }

    /**
     * Used as the default for several calls below, including assignTrip, getUserAvatarKey and the
     * GZone player names.
     */
    fun getUserId(): Int {
        return PreferencesHelper.getInstance().userId;
    }

    fun getFirstName(): String {
        return PreferencesHelper.getInstance().firstName;
    }

    /**
     * The return type is whatever the preferences helper returns; callers convert it with toString
     * or toInt as needed.
     */
    fun getSelectedVehicleId() = PreferencesHelper.getInstance().getSelectedVehicleId();

    /**
     * Read from the core on every access; no copy is stored here.
     */
    val userContacts: Contacts
        get() = PortalApiCore.userContacts;

    /**
     * Recomputed on every access; getUserSmartDriveSubscriptionId reads it twice per call.
     */
    val insuredVehicles: List<InsuredVehicle>
        get() = PortalApiCore.getInsuredVehicleList();

    /**
     * Picks the first vehicle, in list order, whose permissions value is one of the init-supplied
     * values and which is a SmartDrive vehicle.
     */
    fun getUserSmartDriveSubscriptionId(): Int {
        if (insuredVehicles.isNotEmpty()) {
            for (insuredVehicle in insuredVehicles) {
                // Example: with permissions [1, 2] and vehicles A (permission 3, SmartDrive) then
                // B (permission 2, SmartDrive), A is skipped and B's policyVehicleUnitId is
                // returned.
                if (userVehiclePermissions.contains(insuredVehicle.getPermissions())) {
                    if (insuredVehicle.isSmartDriveVehicle) {
                        return insuredVehicle.policyVehicleUnitId
                    }
                }
            }
        }
        // 0 is the fallback both for an empty list and when no vehicle matches, and callers using
        // this as a default will send 0 to the backend.
        return 0
    }

    /**
     * Unlike getUserSmartDriveSubscriptionId this ignores the permission list, so it can return
     * true while that method returns 0.
     */
    fun userHasAtLeastOneSmartDriveUnit(): Boolean {
        for (insuredVehicle in insuredVehicles) {
            if (insuredVehicle.isSmartDriveVehicle) {
                return true
            }
        }
        return false
    }


    /**
     * Subject and body may be null; dataJson is an optional extra payload passed through
     * unchanged.
     */
    suspend fun sendUserFeedback(userName: String, subject: String?, body: String?, sentiment: String, dataJson: Any? = null): ServiceResponse<Void> {
        return PortalApiCore.sendUserFeedback(userName, subject, body, sentiment, dataJson);
    }

    //region ayalon

    suspend fun requestAyalonOTP(username: String, phone: String): ServiceResponse<AyalonOTPRequestResult> {
        // Starts the OTP flow; the result presumably holds the request id that authAyalon takes
        // later.
        return PortalApiCore.requestAyalonOTP(username, phone);
    }

    /**
     * Completes the flow using the request id from requestAyalonOTP plus the user-entered code.
     */
    suspend fun authAyalon(username: String, requestId: String, code: String): ServiceResponse<AyalonAuthResult> {
        return PortalApiCore.authAyalon(username, requestId, code);
    }

    /**
     * Cache behaviour is controlled only by the two flags passed to the core.
     */
    suspend fun getFamily(saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<List<FamilyMember>> {
        return PortalApiCore.getFamily(saveResponseInCache, useOfflineCache);
    }

    /**
     * Returns the raw response body so the caller decides how to read the image bytes.
     */
    suspend fun getProfileImage(userName: String): ServiceResponse<ResponseBody> {
        return PortalApiCore.getProfileImage(userName);
    }

    //endregion
    suspend fun getDrivingSummary(startDate: DateTime, endDate: DateTime, endDaysInPast: Int = 0, saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<DrivingSummary> {
        // The reference moment is moved back by endDaysInPast whole days, e.g. 2 gives a moment
        // two days before now; 0 keeps the current time.
        val now = DateTime.now().minusDays(endDaysInPast)
        // The span is fixed to Custom, so the explicit start and end dates apply alongside the
        // shifted reference moment.
        return PortalApiCore.getDrivingSummary(DateRangeSpan.Custom, now, startDate, endDate, saveResponseInCache, useOfflineCache)
    }


    /**
     * This overload lets a predefined span choose the window by passing null for both dates.
     */
    suspend fun getFeedback(dateRangeSpan: DateRangeSpan, saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<ResultList<DrivingFeedback>> {
        return PortalApiCore.getFeedback(dateRangeSpan, null, null, saveResponseInCache, useOfflineCache)

    }

    /**
     * This overload forces the Custom span and supplies explicit dates.
     */
    suspend fun getFeedback(startDate: DateTime, endDate: DateTime, saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<ResultList<DrivingFeedback>> {
        return PortalApiCore.getFeedback(DateRangeSpan.Custom, startDate, endDate, saveResponseInCache, useOfflineCache)

    }

    /**
     * subscription defaults to the computed SmartDrive subscription id, which is 0 when none
     * qualifies; userId defaults to null.
     */
    suspend fun getAnalyticsExpressions(startDate: DateTime, endDate: DateTime, userId: Int? = null, subscription: Int? = getUserSmartDriveSubscriptionId(), saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<ResultList<AnalyticsExpression>> {
        return PortalApiCore.getAnalyticsExpressions(startDate, endDate, userId, subscription, saveResponseInCache, useOfflineCache)
    }

    /**
     * Same defaults as getAnalyticsExpressions; the result is declared with the
     * AnalyticsExpression list type.
     */
    suspend fun getAnalyticsVariables(startDate: DateTime, endDate: DateTime, userId: Int? = null, subscription: Int? = getUserSmartDriveSubscriptionId(), saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<ResultList<AnalyticsExpression>> {
        return PortalApiCore.getAnalyticsVariables(startDate, endDate, userId, subscription, saveResponseInCache, useOfflineCache)
    }

    /**
     * subscription is non-null here, so callers cannot pass null as they can in the two methods
     * above.
     */
    suspend fun getAnalyticsTripExpressions(startDate: DateTime, endDate: DateTime, userId: Int? = null, subscription: Int = getUserSmartDriveSubscriptionId(), saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<ResultList<AnalyticsExpression>> {
        return PortalApiCore.getAnalyticsTripExpressions(startDate, endDate, userId, subscription, saveResponseInCache, useOfflineCache)
    }

    /**
     * Both userId and subscription default to null, unlike the expression and variable calls which
     * default subscription to the SmartDrive id.
     */
    suspend fun getAnalyticsScore(startDate: DateTime, endDate: DateTime, userId: Int? = null, subscription: Int? = null, saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<AnalyticsScore> {
        return PortalApiCore.getAnalyticsScore(startDate, endDate, userId, subscription, saveResponseInCache, useOfflineCache)
    }

    /**
     * Passes DateRangeSpan.Custom as the last core argument so the supplied dates define the
     * window.
     */
    suspend fun getAnalyticsFeedback(startDate: DateTime, endDate: DateTime, userId: Int? = null, subscription: Int? = null, saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<ResultList<DrivingFeedback>> {
        return PortalApiCore.getAnalyticsFeedback(startDate, endDate, userId, subscription, saveResponseInCache, useOfflineCache, DateRangeSpan.Custom)
    }

    /**
     * userId may be null; how null is treated is decided by the core.
     */
    suspend fun getDriverAvailability(userId: Int? = null, saveResponseInCache: Boolean = true, useOfflineCache: Boolean = true): ServiceResponse<DriverAvailability> {
        return PortalApiCore.getDriverAvailability(userId, saveResponseInCache, useOfflineCache)
    }

    /**
     * The subscription default here is the selected vehicle id, not the SmartDrive subscription
     * used by the non-period analytics calls; the interval defaults to daily.
     */
    suspend fun getAnalyticsScoreOverPeriod(
        startDate: DateTime,
        endDate: DateTime,
        interval: ScoreInterval = ScoreInterval.Daily,
        subscription: Int? = getSelectedVehicleId().toInt(),
        userId: Int? = null,
        saveResponseInCache: Boolean = true,
        useOfflineCache: Boolean = true
    ): ServiceResponse<ResultList<AnalyticsScoreItem>> {
        // The core takes userId and subscription first and the dates after the interval, a
        // different order from this method's parameters.
        return PortalApiCore.getAnalyticsScoreOverPeriod(
            userId,
            subscription,
            interval,
            startDate,
            endDate,
            saveResponseInCache,
            useOfflineCache
        )
    }

    /**
     * Same defaults and argument mapping as getAnalyticsScoreOverPeriod, returning variable items.
     */
    suspend fun getAnalyticsVariablesOverPeriod(
        startDate: DateTime,
        endDate: DateTime,
        interval: ScoreInterval = ScoreInterval.Daily,
        subscription: Int? = getSelectedVehicleId().toInt(),
        userId: Int? = null,
        saveResponseInCache: Boolean = true,
        useOfflineCache: Boolean = true
    ): ServiceResponse<ResultList<AnalyticsVariableItem>> {
        // Named arguments guard against the reordering; the two cache flags follow positionally.
        return PortalApiCore.getAnalyticsVariablesOverPeriod(
            userId = userId,
            subscription = subscription,
            interval = interval,
            startDate = startDate,
            endDate = endDate,
            saveResponseInCache,
            useOfflineCache
        )
    }

    /**
     * Same pattern again, returning expression items per interval.
     */
    suspend fun getAnalyticsExpressionsOverPeriod(
        startDate: DateTime,
        endDate: DateTime,
        interval: ScoreInterval = ScoreInterval.Daily,
        subscription: Int? = getSelectedVehicleId().toInt(),
        userId: Int? = null,
        saveResponseInCache: Boolean = true,
        useOfflineCache: Boolean = true
    ): ServiceResponse<ResultList<AnalyticsExpressionItem>> {
        // Same argument mapping as getAnalyticsVariablesOverPeriod.
        return PortalApiCore.getAnalyticsExpressionsOverPeriod(
            userId = userId,
            subscription = subscription,
            interval = interval,
            startDate = startDate,
            endDate = endDate,
            saveResponseInCache,
            useOfflineCache
        )
    }

    //region quantigo
    suspend fun getQuantigoToken(): ServiceResponse<QuantigoTokenResponse> {
        // The quantigo calls take no user argument; identity and configuration come from the core,
        // initialised with the optional QuantiGo config.
        return PortalApiCore.getQuantigoToken()
    }

    suspend fun getQuantigoUserVouchers(): ServiceResponse<List<QuantigoUserVouchersResponse>> {
        return PortalApiCore.getQuantigoUserVouchers()
    }

    suspend fun getQuantigoMarketplaces(): ServiceResponse<List<QuantigoMarketplacesResponse>> {
        return PortalApiCore.getQuantigoMarketplaces()
    }

    suspend fun getQuantigoAllPublications(): ServiceResponse<List<QuantigoMarketplacePublicationsResponse>> {
        return PortalApiCore.getQuantigoAllPublications()
    }

    /**
     * Narrows getQuantigoAllPublications to a single marketplace id.
     */
    suspend fun getQuantigoMarketplacePublications(marketplaceId: String): ServiceResponse<List<QuantigoMarketplacePublicationsResponse>> {
        return PortalApiCore.getQuantigoMarketplacePublications(marketplaceId)
    }

    suspend fun getQuantigoOfferingMetadata(offeringId: String): ServiceResponse<QuantigoOfferingMetadataResponse> {
        return PortalApiCore.getQuantigoOfferingMetadata(offeringId)
    }

    /**
     * Takes the owner tenant id, not a marketplace id.
     */
    suspend fun getQuantigoMarketplaceBalance(ownerTenantId: String): ServiceResponse<QuantigoMarketplaceBalance> {
        return PortalApiCore.getQuantigoMarketplaceBalance(ownerTenantId)
    }

    /**
     * Purchases by publication id and returns the buy result model.
     */
    suspend fun buyQuantigoPublication(publicationId: String): ServiceResponse<QuantigoPublicationBuyResponse> {
        return PortalApiCore.buyQuantigoPublication(publicationId)

    }

    suspend fun getQuantigoMarketplaceStats(marketplaceId: String): ServiceResponse<QuantigoMarketplaceStats> {
        return PortalApiCore.getQuantigoMarketplaceStats(marketplaceId)
    }
    //endregion

    suspend fun getAvailableAccessoryBeacons(subscriptionId: Int): ServiceResponse<List<AccessoryBeacon>> {
        // Same stamping approach as getDispatchedBeaconsBasedOnSubscription, applied to accessory
        // beacons.
        val backendAccessory = PortalApiCore.getAvailableAccessoryBeacons(subscriptionId)
        if (backendAccessory.isSuccessful) {
            backendAccessory.result?.let {
                // Every returned accessory beacon is mutated in place to carry the requested
                // subscription id.
                it.forEach { accessoryBeacon ->
                    accessoryBeacon.subscriptionId = subscriptionId
                }
            }
        }
        // Failed responses and null results come back unchanged.
        return backendAccessory;

    }

    /**
     * Links the given beacon object to the subscription.
     */
    suspend fun linkAccessoryBeacon(subscriptionId: Int, beacon: AccessoryBeacon): ServiceResponse<Void> {
        return PortalApiCore.linkAccessoryBeacon(subscriptionId, beacon);
    }

    /**
     * Takes only the subscription, so it acts on whatever accessory is linked there.
     */
    suspend fun unlinkAccessoryBeacon(subscriptionId: Int): ServiceResponse<Void> {
        return PortalApiCore.unlinkAccessoryBeacon(subscriptionId)
    }

    suspend fun getAccessoryBeacon(
        subscriptionId: Int, saveResponseInCache: Boolean = true,
        useOfflineCache: Boolean = true
    ): ServiceResponse<AccessoryBeacon> {
        // Single-object variant of the stamping done in getAvailableAccessoryBeacons, with cache
        // flags passed through.
        val backendAccessory = PortalApiCore.getAccessoryBeacon(subscriptionId, saveResponseInCache, useOfflineCache)
        if (backendAccessory.isSuccessful) {
            backendAccessory.result?.let {
                // Sets the subscription id on the returned beacon only after a successful,
                // non-null result.
                it.subscriptionId = subscriptionId;
            }
        }
        return backendAccessory;
    }


    //region gzone
    suspend fun getGZoneRounds(startDate: DateTime? = null,
                                      endDate: DateTime? = null,
                                      subscriptionId: Int? = null,
                                      userId: Int? = null,
                                      saveResponseInCache: Boolean = true,
                                      useOfflineCache: Boolean = true): ServiceResponse<List<GZoneRound>> {
        // All filters are optional and forwarded as given, null included.
        return PortalApiCore.getGZoneRounds(startDate, endDate, subscriptionId, userId, saveResponseInCache, useOfflineCache)
    }

    /**
     * Fetches one notification by id.
     */
    suspend fun getGZoneNotification(notificationId: Int): ServiceResponse<GZoneNotification> {
        return PortalApiCore.getGZoneNotification(notificationId);
    }

    suspend fun getGZoneAllPublicPlayerGroups(): ServiceResponse<List<GZonePlayerGroup>> {
        return PortalApiCore.getGZoneAllPublicPlayerGroups();
    }

    /**
     * Group and player are identified by name strings.
     */
    suspend fun addGZonePlayerToPublicGroup(groupName: String, playerName: String): ServiceResponse<Unit> {
        return PortalApiCore.addGZonePlayerToPublicGroup(groupName, playerName)
    }

    suspend fun removeGZonePlayerFromPublicGroup(groupName: String, playerName: String): ServiceResponse<Unit> {
        return PortalApiCore.removeGZonePlayerFromPublicGroup(groupName, playerName)
    }

    /**
     * Player names in these GZone calls default to the stored user id as text, e.g. user 42
     * becomes "42"; isPrivate defaults to false.
     */
    suspend fun getGZonePlayerGroups(playerName: String = getUserId().toString(), isPrivate: Boolean = false): ServiceResponse<List<GZonePlayerGroup>> {
        return PortalApiCore.getGZonePlayerGroups(playerName, isPrivate)
    }


    /**
     * leaderboardName defaults to the literal "Default"; the rank range bounds stay null unless
     * supplied.
     */
    suspend fun getGZoneLeaderboardPlayerRank(playerName: String = getUserId().toString(),
                                              leaderboardName: String? = "Default",
                                              startOn: DateTime? = null,
                                              rankFrom: Int? = null,
                                              rankTo: Int? = null): ServiceResponse<GZoneLeaderboardPlayerRank> {
        // Arguments are forwarded in the same order they are declared.
        return PortalApiCore.getGZoneLeaderboardPlayerRank(playerName, leaderboardName, startOn, rankFrom, rankTo)
    }

    suspend fun getGZoneLeaderboardPublicGroupPlayerRank(groupName: String,
                                                         leaderboardName: String? = "Default",
                                                         startOn: DateTime? = null): ServiceResponse<List<GZoneLeaderboardPlayerRank>> {
        // The core receives leaderboardName first and groupName second, the reverse of this
        // method's own order.
        return PortalApiCore.getGZoneLeaderboardPublicGroupPlayerRank(leaderboardName, groupName, startOn)
    }
    /**
     * Both groupName and leaderboardName default to the literal "Default".
     */
    suspend fun getGZoneLeaderboardPrivateGroupPlayerRank(groupName: String? = "Default",
                                                          playerName: String = getUserId().toString(),
                                                          leaderboardName: String? = "Default",
                                                          startOn: DateTime? = null): ServiceResponse<GZoneLeaderboardPlayerRank> {
        // The core's order is player, leaderboard, group, start, not this method's group-first
        // order.
        return PortalApiCore.getGZoneLeaderboardPrivateGroupPlayerRank(playerName, leaderboardName, groupName, startOn)
    }

    /**
     * playerName is nullable here, so callers may pass null explicitly instead of the default.
     */
    suspend fun getGZoneLeaderboardRounds(playerName: String? = getUserId().toString(),
                                                 createdOnFrom: DateTime? = null,
                                                 createdOnTo: DateTime? = null,
                                                 startOnFrom: DateTime? = null,
                                                 startOnTo: DateTime? = null): ServiceResponse<List<GZoneRound>> {
        return PortalApiCore.getGZoneLeaderboardRounds(playerName, createdOnFrom, createdOnTo, startOnFrom, startOnTo)
    }

    /**
     * Same filter set as getGZoneLeaderboardRounds but routed to the core's per-player rounds
     * call.
     */
    suspend fun getGZonePlayerRounds(playerName: String? = getUserId().toString(),
                                            createdOnFrom: DateTime? = null,
                                            createdOnTo: DateTime? = null,
                                            startOnFrom: DateTime? = null,
                                            startOnTo: DateTime? = null): ServiceResponse<List<GZoneRound>> {
        return PortalApiCore.getGZonePlayerRounds(playerName, createdOnFrom, createdOnTo, startOnFrom, startOnTo)
    }

    suspend fun getGZonePlayerGames(playerName: String = getUserId().toString()): ServiceResponse<List<GZoneGame>> {
        return PortalApiCore.getGZonePlayerGames(playerName)
    }

    suspend fun getGZonePlayer(playerName: String = getUserId().toString()): ServiceResponse<GZonePlayer> {
        return PortalApiCore.getGZonePlayer(playerName)
    }

    /**
     * Takes no arguments.
     */
    suspend fun getGZoneLevels(): ServiceResponse<List<GZoneExperienceLevel>> {
        return PortalApiCore.getGZoneLevels()
    }

    //endregion


    //region getAllNotifications
    suspend fun getActiveNotifications(types: List<String> = listOf()): ServiceResponse<List<Notification>> {
        // An empty types list is the default and is forwarded as given.
        return PortalApiCore.getActiveNotifications(types = types);
    }
    //endregion


    suspend fun getSubscriptionInfo(subscriptionId: Int): ServiceResponse<SubscriptionInfo> {
        return PortalApiCore.getSubscriptionInfo(subscriptionId)
    }

    /**
     * The result maps each requested setting name to its string value as returned by the core.
     */
    suspend fun getTenantSettingValues(settingNames: List<String>): ServiceResponse<Map<String, String>> {
        return PortalApiCore.getTenantSettingValues(settingNames)
    }

    //region updateNotificationsCheckTime
    suspend fun updateNotificationsCheckTime(dateTime: DateTime? = null): ServiceResponse<Void> {
        // A null dateTime is the default and is passed through.
        return PortalApiCore.updateNotificationsCheckTime(dateTime)
    }

    //endregion

    //region OTP

    suspend fun registerWithOtp(url: String, username: String, email: String, phone: String, gender: String, birthYear: Int?, zip: String, termsAcceptedDate: String): ServiceResponse<OtpRequestResult> {
        // Unlike the Ayalon flow, these OTP calls take the endpoint URL from the caller on each
        // request; birthYear alone is nullable.
        return PortalApiCore.registerWithOtp(url, username, email, phone, gender, birthYear, zip, termsAcceptedDate);
    }

    /**
     * Completes an OTP flow with the request id and code.
     */
    suspend fun authWithOtp(url: String, username: String, requestId: String, code: String): ServiceResponse<OtpAuthResult> {
        return PortalApiCore.authWithOtp(url, username, requestId, code);
    }

    /**
     * Asks for an OTP for an existing username and phone.
     */
    suspend fun requestOtp(url: String, username: String, phone: String): ServiceResponse<OtpRequestResult> {
        return PortalApiCore.requestOtp(url, username, phone);
    }
    //endregion


    suspend fun getPolicyCustomFields(policyNumber: Int): ServiceResponse<Array<PolicyCustomFieldsResponse>> {
        // The policy number is an Int here, while the Tryg calls below take policy numbers as
        // String.
        return PortalApiCore.getPolicyCustomFields(policyNumber);
    }

    /**
     * Returns an array of order status models for the subscription.
     */
    suspend fun getOrderStatuses(subscriptionId: Int): ServiceResponse<Array<OrderStatusesResponse>> {
        return PortalApiCore.getOrderStatuses(subscriptionId);
    }

    suspend fun updateChecklist(subscriptionId: Int, body: UpdateChecklistBody): ServiceResponse<Void> {
        return PortalApiCore.updateChecklist(subscriptionId, body)
    }

    suspend fun updateLeaseDriver(subscriptionId: Int, body: UpdateDriverBody): ServiceResponse<Void> {
        return PortalApiCore.updateLeaseDriver(subscriptionId, body)
    }

    /**
     * Returns a supplier type model rather than an empty response.
     */
    suspend fun updateLeasePlanOdometer(subscriptionId: Int, odometerRequestBody: OdometerRequestBody): ServiceResponse<SupplierTypeResponse> {
        return PortalApiCore.updateLeasePlanOdometer(subscriptionId, odometerRequestBody)
    }

    /**
     * The three workshop lookups return the same response model and differ only in the request
     * body.
     */
    suspend fun getClosestWorkshopByZipCode(body: WorkshopFindByZipCodeBody): ServiceResponse<WorkshopResponse> {
        return PortalApiCore.getClosestWorkshopByZipCode(body)
    }

    suspend fun getClosestWorkshopByLocation(body: WorkshopFindByLocationBody): ServiceResponse<WorkshopResponse> {
        return PortalApiCore.getClosestWorkshopByLocation(body)
    }

    suspend fun getClosestWorkshopByAddress(body: WorkshopFindByAddressBody): ServiceResponse<WorkshopResponse> {
        return PortalApiCore.getClosestWorkshopByAddress(body)
    }

    /**
     * Returns a maintenance response model for the given subscription.
     */
    suspend fun requestMaintenance(subscriptionId: Int, body: RequestMaintenanceBody): ServiceResponse<RequestMaintenanceResponse> {
        return PortalApiCore.requestMaintenance(subscriptionId, body)
    }

    /**
     * The response type matches the request body type.
     */
    suspend fun registerTryg(body: TrygRegistrationBody): ServiceResponse<TrygRegistrationBody> {
        return PortalApiCore.registerTryg(body)
    }

    /**
     * These name-based consent calls are overloaded with the body-based setConsent and
     * revokeConsent further down; Kotlin picks by argument type.
     */
    suspend fun getConsentDefinitions(name: String): ServiceResponse<ConsentResult> {
        return PortalApiCore.getConsentDefinitions(name)
    }

    suspend fun getConsentDefinitionDetails(name: String): ServiceResponse<List<ConsentDetailsResult>> {
        return PortalApiCore.getConsentDefinitionDetails(name)
    }

    /**
     * Despite the getter-like name, the response is declared with no payload type.
     */
    suspend fun getUnconsentedConsentDefinition(name: String): ServiceResponse<Void> {
        return PortalApiCore.getUnconsentedConsentDefinition(name);
    }

    suspend fun setConsent(name: String): ServiceResponse<Void> {
        return PortalApiCore.setConsent(name);
    }

    suspend fun revokeConsent(name: String): ServiceResponse<Void> {
        return PortalApiCore.revokeConsent(name);
    }

    /**
     * Sends a code and expects no payload.
     */
    suspend fun sendTrygCode(code: String): ServiceResponse<Void> {
        return PortalApiCore.sendTrygCode(code);
    }

    /**
     * Contact details go through as plain strings.
     */
    suspend fun requestContact(name: String, phone: String): ServiceResponse<Void> {
        return PortalApiCore.requestContact(name, phone);
    }


    suspend fun updateTrygEmail(email: String): ServiceResponse<Void> {
        return PortalApiCore.updateTrygEmail(email);
    }

    /**
     * Generic authorised or anonymous POST to any URL; the body is optional and the response is
     * returned as a raw string, with the retry flag handed unchanged to the core.
     */
    suspend fun postSomething(url: String, isAuthorized: Boolean = true, params: Map<String, String> = mapOf(), body: Any? = null, repeatIfAuthorizationError: Boolean = true): ServiceResponse<String> {
        return PortalApiCore.postSomething(url, isAuthorized, params, body, repeatIfAuthorizationError)
    }

    /**
     * GET counterpart of postSomething with the same flags and raw string result.
     */
    suspend fun getSomething(url: String, isAuthorized: Boolean = true, params: Map<String, String> = mapOf(), repeatIfAuthorizationError: Boolean = true): ServiceResponse<String> {
        return PortalApiCore.getSomething(url, isAuthorized, params, repeatIfAuthorizationError)
    }


    //region tryg

    suspend fun getAllConsents(): ServiceResponse<List<ConsentsResponse>> {
        // Routed to the core's getConsents.
        return PortalApiCore.getConsents()
    }

    suspend fun getConsentedConsents(): ServiceResponse<List<ConsentsResponse>> {
        return PortalApiCore.getConsentedConsents()
    }

    /**
     * Body-based overload; see the string overload above.
     */
    suspend fun setConsent(body: ConsentSetBody): ServiceResponse<Void> {
        return PortalApiCore.setConsent(body)
    }

    suspend fun revokeConsent(body: ConsentSetBody): ServiceResponse<Void> {
        return PortalApiCore.revokeConsent(body)
    }

    suspend fun getTrygCustomerInfo(): ServiceResponse<TrygCustomerInfoResult> {
        return PortalApiCore.getTrygCustomerInfo()
    }

    suspend fun getTrygCustomerAddress(): ServiceResponse<TrygCustomerAddressResult> {
        return PortalApiCore.getTrygCustomerAddress()
    }

    suspend fun requestConversion(body: TrygRequestConvesionBody): ServiceResponse<TrygConversionResult> {
        return PortalApiCore.requestConversion(body)
    }

    /**
     * Both ids are passed as strings.
     */
    suspend fun trygPairBeacon(policyNumber: String, beaconId: String): ServiceResponse<Void> {
        return PortalApiCore.trygPairBeacon(policyNumber, beaconId)

    }

    /**
     * Takes the policy number as a String.
     */
    suspend fun terminatePolicy(policyNumber: String): ServiceResponse<Void> {
        return PortalApiCore.terminatePolicy(policyNumber)
    }


    //endregion


    //region unit position
    suspend fun getVehicleLastKnownPosition(pvu: Int = getSelectedVehicleId().toInt()): ServiceResponse<UnitLocation> {
        // The pvu defaults to the selected vehicle id and is converted to a string before reaching
        // the core.
        return PortalApiCore.getLastKnownPosition(pvu.toString());
    }

    //endregion

    //region tryg features availability
    suspend fun getTrygFeaturesAvailability(): ServiceResponse<TrygFeatureAvailabilityResult> {
        // No arguments.
        return PortalApiCore.getTrygFeaturesAvailability();
    }

    //endregion

    //region social connection
    suspend fun createSocialConnection(createSocialConnectionRequest: CreateSocialConnectionRequest): ServiceResponse<SocialConnection> {
        // Returns the created connection model.
        return PortalApiCore.createSocialConnection(createSocialConnectionRequest)
    }

    /**
     * Defaults to pending connections only.
     */
    suspend fun getReceivedSocialConnections(pendingOnly: Boolean = true): ServiceResponse<List<SocialConnection>> {
        return PortalApiCore.getReceivedSocialConnections(pendingOnly);
    }

    suspend fun getActiveSocialConnections(): ServiceResponse<List<SocialConnection>> {
        return PortalApiCore.getActiveSocialConnections();
    }

    /**
     * Connections are addressed by integer id in this and the accept and reject calls.
     */
    suspend fun deactivateSocialConnection(id: Int): ServiceResponse<Void> {
        return PortalApiCore.deactivateSocialConnection(id);
    }


    suspend fun acceptSocialConnection(id: Int): ServiceResponse<Void> {
        return PortalApiCore.acceptSocialConnection(id);
    }

    suspend fun rejectSocialConnection(id: Int): ServiceResponse<Void> {
        return PortalApiCore.rejectSocialConnection(id);
    }
    //endregion

    //region avatars
    suspend fun setUserAvatarKey(avatarKey: String) = PortalApiCore.setUserAvatarKey(SetUserAvatarBody(avatarKey))

    /**
     * Return types for the avatar functions are inferred from the core calls; setUserAvatarKey
     * wraps the key in SetUserAvatarBody first.
     */
    suspend fun deleteUserAvatarKey() = PortalApiCore.deleteUserAvatarKey()

    /**
     * The user id defaults to the stored one, so any other user's key can be requested by passing
     * its id.
     */
    suspend fun getUserAvatarKey(userId: Int = getUserId()) = PortalApiCore.getUserAvatarKey(userId)

    //endregion

    //region GDPR
    suspend fun requestGDPRChangeData(requestGDPRDataChangeBody: RequestGDPRDataChangeBody) = PortalApiCore.requestGDPRChangeData(requestGDPRDataChangeBody);

    /**
     * Like the other GDPR functions, the return type is inferred from the core.
     */
    suspend fun requestGDPRDataCopy(requestGDPRDataCopyBody: RequestGDPRDataCopyBody) = PortalApiCore.requestGDPRDataCopy(requestGDPRDataCopyBody);

    /**
     * Takes no body, unlike the change and copy requests.
     */
    suspend fun requestGDPRDeleteData() = PortalApiCore.requestGDPRDeleteData();
    //endregion
}

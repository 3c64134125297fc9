/*
 * Declares the coroutine-based Retrofit endpoints that the client uses to reach the portal REST
 * API, plus a few services reached through addresses the caller passes in. Retrofit generates the
 * implementation. Each suspend call resolves its relative path against the configured base URL, or
 * uses the @Url argument as given. It then encodes the annotated arguments into the path, query,
 * headers and body. Every call returns a Response, so a non-2xx status arrives as data to inspect,
 * while connection failures still throw. Most portal calls carry the custom UseAuthToken header,
 * the Quantigo calls take an explicit Authorization value instead, and several read calls add
 * SaveResponseInCache and UseOfflineCache headers built from Boolean arguments.
 */
package com.veldevan.portalapiclient

import com.veldevan.common.models.AccessoryBeacon
import com.veldevan.common.models.BufferedTripConfirmResponse
import com.veldevan.common.models.BufferedTripParameters
import com.veldevan.common.models.BufferedTripResetResponse
import com.veldevan.portalapiclient.models.AnalyticsScore
import com.veldevan.portalapiclient.models.AuthToken
import com.veldevan.portalapiclient.models.ConsentsResponse
import com.veldevan.portalapiclient.models.DispatchedBeacon
import com.veldevan.portalapiclient.models.DriverAvailability
import com.veldevan.portalapiclient.models.DrivingFeedback
import com.veldevan.portalapiclient.models.DrivingSummary
import com.veldevan.portalapiclient.models.EntityList
import com.veldevan.portalapiclient.models.InsuredPerson
import com.veldevan.portalapiclient.models.Notification
import com.veldevan.portalapiclient.models.RecordingBeacon
import com.veldevan.portalapiclient.models.ResultList
import com.veldevan.portalapiclient.models.SubscriptionInfo
import com.veldevan.portalapiclient.models.Trip
import com.veldevan.portalapiclient.models.TripScore
import com.veldevan.portalapiclient.models.UnitLocation
import com.veldevan.portalapiclient.models.UserFeedback
import com.veldevan.portalapiclient.models.avatar.AvatarKey
import com.veldevan.portalapiclient.models.avatar.SetUserAvatarBody
import com.veldevan.portalapiclient.models.ayalon.AyalonAuthBody
import com.veldevan.portalapiclient.models.ayalon.AyalonAuthResult
import com.veldevan.portalapiclient.models.ayalon.AyalonOTPRequestBody
import com.veldevan.portalapiclient.models.ayalon.AyalonOTPRequestResult
import com.veldevan.portalapiclient.models.ayalon.FamilyMember
import com.veldevan.portalapiclient.models.gdpr.RequestGDPRDataChangeBody
import com.veldevan.portalapiclient.models.gdpr.RequestGDPRDataCopyBody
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

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.joda.time.DateTime

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/***
 * Retrofit API methods to connect to the portal
 */

interface PortalApiMethods {


    /**
     * Authenticate user
     *
     * @param body RequestBody containing the credentials
     * @return authentication token
     */
    @POST("v1/token")
    suspend fun authenticate(@Body body: RequestBody): Response<AuthToken>

    @FormUrlEncoded
    @POST()
    @Headers("UseAuthToken: true")
    suspend fun getQuantigoToken(
        @Url url: String,
        @FieldMap quantigoTokenBody: Map<String, String>
    ): Response<QuantigoTokenResponse>

    /**
     * The request object is serialized by the registered converter, and the created connection is
     * parsed from the reply.
     */
    @POST("v1/api/SocialConnections")
    @Headers("UseAuthToken: true")
    suspend fun createSocialConnection(@Body createSocialConnectionRequest: CreateSocialConnectionRequest): Response<SocialConnection>

    /**
     * The Boolean is written as the text true or false, so the pendingOnly parameter is always
     * present in the query, never left out.
     */
    @GET("v1/api/SocialConnections/Received")
    @Headers("UseAuthToken: true")
    suspend fun getReceivedSocialConnections(@Query("pendingOnly") pendingOnly: Boolean): Response<List<SocialConnection>>

    /**
     * Takes no arguments; on success the list is in body(), and on a non-2xx status body() is null
     * and errorBody() holds the reply.
     */
    @GET("v1/api/SocialConnections/Active")
    @Headers("UseAuthToken: true")
    suspend fun getActiveSocialConnections(): Response<List<SocialConnection>>

    /**
     * The id is inserted as decimal text, so id 42 posts to v1/api/SocialConnections/42/Accept.
     * With Response<Void> no body is parsed, so the caller judges the outcome by the status code
     * alone.
     */
    @POST("v1/api/SocialConnections/{id}/Accept")
    @Headers("UseAuthToken: true")
    suspend fun acceptSocialConnection(@Path("id") id: Int): Response<Void>

    /**
     * Same shape as acceptSocialConnection: id 42 posts to the Reject action, and only the status
     * code reports the result.
     */
    @POST("v1/api/SocialConnections/{id}/Reject")
    @Headers("UseAuthToken: true")
    suspend fun rejectSocialConnection(@Path("id") id: Int): Response<Void>

    /**
     * Same shape as acceptSocialConnection, for the Deactivate action; no body is sent or parsed.
     */
    @POST("v1/api/SocialConnections/{id}/Deactivate")
    @Headers("UseAuthToken: true")
    suspend fun deactivateSocialConnection(@Path("id") id: Int): Response<Void>

    /**
     * Sent without the UseAuthToken header. The reply is parsed into the same type as the request
     * body.
     */
    @POST("V1/api/Tryg/Freemium/Register")
    suspend fun registerTryg(@Body body: TrygRegistrationBody): Response<TrygRegistrationBody>

    /**
     * Sent without the UseAuthToken header; the argument becomes the name query parameter.
     */
    @GET("V1/api/ConsentDefinitions/Content")
    suspend fun getConsentDefinitions(
        @Query("name") name: String
    ): Response<ConsentResult>

    /**
     * The Kotlin parameter is called name, but it goes on the wire as definitionName.
     */
    @GET("V1/api/Consents")
    @Headers("UseAuthToken: true")
    suspend fun getConsentDefinitionDetails(
        @Query("definitionName") name: String
    ): Response<List<ConsentDetailsResult>>

    /**
     * Nothing is parsed from the reply, so the caller learns the result only from the status code.
     */
    @GET("v1/api/Consents/UnconsentedConsentDefinition")
    @Headers("UseAuthToken: true")
    suspend fun getUnconsentedConsentDefinition(
        @Query("name") name: String
    ): Response<Void>

    /**
     * Shares its endpoint with the ConsentSetBody overload below. Kotlin picks the overload by the
     * static type of body, and each one serializes its own body type to the same Set action.
     */
    @POST("V1/api/Consents/Set")
    @Headers("UseAuthToken: true")
    suspend fun setConsent(@Body body: SetConsentBody): Response<Void>

    /**
     * Paired with the ConsentSetBody overload below in the same way as setConsent: both post to
     * the same Revoke endpoint.
     */
    @POST("v1/api/Consents/Revoke")
    @Headers("UseAuthToken: true")
    suspend fun revokeConsent(@Body body: SetConsentBody): Response<Void>

    /**
     * The ConsentSetBody form of revokeConsent; the endpoint and headers are the same, and only
     * the serialized body differs.
     */
    @POST("v1/api/Consents/Revoke")
    @Headers("UseAuthToken: true")
    suspend fun revokeConsent(@Body body: ConsentSetBody): Response<Void>

    /**
     * The ConsentSetBody form of setConsent; it posts to the same Set action as the SetConsentBody
     * overload.
     */
    @POST("v1/api/Consents/Set")
    @Headers("UseAuthToken: true")
    suspend fun setConsent(@Body body: ConsentSetBody): Response<Void>

    /**
     * Returns the same ConsentsResponse item type as getConsents, but from the
     * ConsentedConsentDefinitions endpoint.
     */
    @GET("v1/api/Consents/ConsentedConsentDefinitions")
    @Headers("UseAuthToken: true")
    suspend fun getConsentedConsents(): Response<List<ConsentsResponse>>

    /**
     * No arguments; the feature flags come back parsed into one TrygFeatureAvailabilityResult.
     */
    @GET("v1/api/Tryg/UserHouseholdFeatures")
    @Headers("UseAuthToken: true")
    suspend fun getTrygFeaturesAvailability(): Response<TrygFeatureAvailabilityResult>

    /**
     * No arguments; the address is parsed into TrygCustomerAddressResult.
     */
    @GET("v1/api/Tryg/CustomerAddress")
    @Headers("UseAuthToken: true")
    suspend fun getTrygCustomerAddress(): Response<TrygCustomerAddressResult>

    /**
     * No arguments; the info is parsed into TrygCustomerInfoResult.
     */
    @GET("v1/api/Tryg/CustomerInfo")
    @Headers("UseAuthToken: true")
    suspend fun getTrygCustomerInfo(): Response<TrygCustomerInfoResult>

    /**
     * The pairing details travel in the serialized body, and only the status code reports the
     * outcome.
     */
    @POST("v1/api/Tryg/PairBeacon")
    @Headers("UseAuthToken: true")
    suspend fun trygPairBeacon(@Body body: TrygPairBeaconBody): Response<Void>

    /**
     * Posts the contact request body; no reply body is parsed.
     */
    @POST("v1/api/Tryg/RequestContact")
    @Headers("UseAuthToken: true")
    suspend fun requestContact(@Body body: TrygRequestContactBody): Response<Void>

    /**
     * The parameter named code carries the whole TrygSendCodeBody object, which is serialized as
     * the request body.
     */
    @POST("v1/api/Tryg/SendCode")
    @Headers("UseAuthToken: true")
    suspend fun sendTrygCode(@Body code: TrygSendCodeBody): Response<Void>

    /**
     * Posts the conversion request and parses the reply into TrygConversionResult.
     */
    @POST("v1/api/Tryg/RequestConversion")
    @Headers("UseAuthToken: true")
    suspend fun requestConversion(@Body body: TrygRequestConvesionBody): Response<TrygConversionResult>

    /**
     * Uses PUT rather than POST; the new email travels in the serialized TrygUpdateEmail body.
     */
    @PUT("v1/api/Tryg/UserEmail")
    @Headers("UseAuthToken: true")
    suspend fun updateTrygEmail(@Body body: TrygUpdateEmail): Response<Void>

    /**
     * The caller passes an already-serialized payload as text, and the static Content-Type header
     * labels it as JSON. How a plain String is written into the body depends on the converters
     * registered with Retrofit, and the untyped Response<Any> body is whatever the matching
     * converter produces.
     */
    @Headers(
        "UseAuthToken: true",
        "Content-Type: application/json"
    )
    @POST("v1/api/PreTrips")
    suspend fun sendBatchWithTripData(@Body jsonBody: String): Response<Any>

    @Multipart
    @POST
    suspend fun sendProactiveLog(
        @Url url: String,
        @Part filePart: MultipartBody.Part
    ): Response<String>

    /**
     * confirmTrip and resetTrip post the same BufferedTripParameters to two different TripBuffer
     * actions and return different result types.
     */
    @Headers(
        "UseAuthToken: true"
    )
    /**
     * Posts to the Confirm action and parses BufferedTripConfirmResponse.
     */
    @POST("v1/api/TripBuffer/Confirm")
    suspend fun confirmTrip(@Body tripInfo: BufferedTripParameters): Response<BufferedTripConfirmResponse>

    @Headers(
        "UseAuthToken: true"
    )
    /**
     * Posts to the Reset action and parses BufferedTripResetResponse.
     */
    @POST("v1/api/TripBuffer/Reset")
    suspend fun resetTrip(@Body tripInfo: BufferedTripParameters): Response<BufferedTripResetResponse>

    /**
     * The Cache-Control: no-cache request header asks any HTTP cache on the way to revalidate with
     * the server rather than serve a stored copy. url gives the address. os is sent as given, and
     * buildNumber goes out as decimal text, for example build=512.
     */
    @GET
    @Headers("Cache-Control: no-cache")
    suspend fun getConfig(
        @Url url: String,
        @Query("os") os: String,
        @Query("build") buildNumber: Int
    ): Response<String>

    /**
     * The caller supplies the whole Authorization value, including any scheme prefix, because
     * Retrofit sends it verbatim. These Quantigo calls carry no UseAuthToken header. url can be
     * absolute or relative to the base URL.
     */
    @GET
    suspend fun getQuantigoAllPublications(
        @Header("Authorization") authToken: String,
        @Url url: String
    ): Response<List<QuantigoMarketplacePublicationsResponse>>

    /**
     * Same pattern as getQuantigoAllPublications: the explicit Authorization header plus a
     * caller-built url; the reply is parsed as a single balance object.
     */
    @GET
    suspend fun getQuantigoMarketplaceBalance(
        @Header("Authorization") authToken: String,
        @Url url: String
    ): Response<QuantigoMarketplaceBalance>

    /**
     * Same Authorization and url pattern; the reply is parsed as a list of marketplaces.
     */
    @GET
    suspend fun getQuantigoMarketplaces(
        @Header("Authorization") authToken: String,
        @Url url: String
    ): Response<List<QuantigoMarketplacesResponse>>

    /**
     * Returns the same item type as getQuantigoAllPublications, fetched from whatever publications
     * address the caller builds into url.
     */
    @GET
    suspend fun getQuantigoMarketplacePublications(
        @Header("Authorization") authToken: String,
        @Url url: String
    ): Response<List<QuantigoMarketplacePublicationsResponse>>

    @POST
    suspend fun buyQuantigoPublication(
        @Header("Authorization") authToken: String,
        @Url url: String
    ): Response<QuantigoPublicationBuyResponse>

    /**
     * Same Authorization and url pattern; the reply is parsed as a list of vouchers.
     */
    @GET
    suspend fun getQuantigoUserVouchers(
        @Header("Authorization") authToken: String,
        @Url url: String
    ): Response<List<QuantigoUserVouchersResponse>>

    /**
     * Same Authorization and url pattern; the reply is parsed as one metadata object.
     */
    @GET
    suspend fun getQuantigoOfferingMetadata(
        @Header("Authorization") authToken: String,
        @Url url: String
    ): Response<QuantigoOfferingMetadataResponse>

    /**
     * Same Authorization and url pattern; the reply is parsed as one stats object.
     */
    @GET
    suspend fun getQuantigoMarketplaceStats(
        @Header("Authorization") authToken: String,
        @Url url: String
    ): Response<QuantigoMarketplaceStats>

    /**
     * A generic GET. Each headerMap entry becomes a request header, and each paramMap entry a
     * query parameter appended after any query already in url. Retrofit refuses null keys or
     * values in either map, and these Kotlin types already exclude them.
     */
    @GET
    suspend fun getSomething(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap paramMap: Map<String, String>
    ): Response<String>

    /**
     * Works like getSomething but as a POST. body is serialized by the registered converter for
     * its declared type Any.
     */
    @POST
    suspend fun postSomething(
        @Url url: String,
        @HeaderMap headerMap: Map<String, String>,
        @QueryMap paramMap: Map<String, String>,
        @Body body: Any
    ): Response<String>

    /**
     * No arguments; the reply is parsed as a list of DispatchedBeacon.
     */
    @GET("v1/api/Beacons")
    @Headers("UseAuthToken: true")
    suspend fun getBeacons(): Response<List<DispatchedBeacon>>

    @GET("v1/api/Files/users/{userName}/profileImage")
    @Headers("UseAuthToken: true")
    suspend fun getProfileImage(@Path("userName") userName: String): Response<ResponseBody>

    /**
     * Both ids are required Ints. policyVehicleId goes on the wire as policyVehicleUnitId.
     */
    @GET("v1/api/PolicyVehicleUnits/UserVehicle")
    @Headers("UseAuthToken: true")
    suspend fun getVehicleDetails(
        @Query("userId") userId: Int,
        @Query("policyVehicleUnitId") policyVehicleId: Int
    ): Response<VehicleDetails>

    /**
     * Lists consent definitions, using the same ConsentsResponse item type as
     * getConsentedConsents.
     */
    @GET("v1/api/ConsentDefinitions")
    @Headers("UseAuthToken: true")
    suspend fun getConsents(): Response<List<ConsentsResponse>>

    /**
     * Uses the same endpoint and arguments as getTrips but leaves the body untyped. Both Boolean
     * flags are always sent, as header text true or false.
     */
    @GET("v1/api/Trips")
    @Headers("UseAuthToken: true")
    suspend fun getTripsAsJson(
        @QueryMap paramsMap: Map<String, String>,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<Any>

    /**
     * Each paramsMap entry becomes a query parameter. The two Boolean flags are always sent as
     * header text, for example SaveResponseInCache: true.
     */
    @GET("v1/api/Trips")
    @Headers("UseAuthToken: true")
    suspend fun getTrips(
        @QueryMap paramsMap: Map<String, String>,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<EntityList<Trip>>

    /**
     * startDate goes out as beginDate and endDate as endDate. Both are sent exactly as the caller
     * formatted them, and pvu goes out as decimal text.
     */
    @GET("v1/api/trips/score")
    @Headers("UseAuthToken: true", "Content-Type: application/json")
    suspend fun getTripScore(
        @Query("pvu") pvu: Int,
        @Query("beginDate") startDate: String,
        @Query("endDate") endDate: String
    ): Response<TripScore>

    /** Gets the OrderStatuses for the given subscription.
     * @param subscriptionId — Subscription Id
     * @return order statuses
     */
    @GET("v1/api/LeasePlan/{subscriptionId}/OrderStatuses")
    @Headers("UseAuthToken: true")
    suspend fun getOrderStatuses(
        @Path("subscriptionId") subscriptionId: Int
    ): Response<Array<OrderStatusesResponse>>

    /** Gets custom field values for the given policy.
     *  @param policyNumber - Policy number
     */
    @GET("v1/api/Policies/{policyNumber}/CustomFields")
    @Headers("UseAuthToken: true")
    suspend fun getPolicyCustomFields(
        @Path("policyNumber") policyNumber: Int
    ): Response<Array<PolicyCustomFieldsResponse>>

    /**
     * Gets the workshops closest to the specified geographic location.
     */
    @POST("v1/api/LeasePlan/Workshops/FindByGeoLocation")
    @Headers("UseAuthToken: true")
    suspend fun getClosestWorkshopByLocation(@Body body: WorkshopFindByLocationBody):
            Response<WorkshopResponse>

    /**
     * Gets the workshops closest to the specified postal code.
     */
    @POST(value = "v1/api/LeasePlan/Workshops/FindByZipCode")
    @Headers("UseAuthToken: true")
    suspend fun getClosestWorkshopByZipCode(@Body body: WorkshopFindByZipCodeBody):
            Response<WorkshopResponse>

    /**
     * Gets the workshops closest to the specified street address.
     */
    @POST(value = "v1/api/LeasePlan/Workshops/FindByAddress")
    @Headers("UseAuthToken: true")
    suspend fun getClosestWorkshopByAddress(@Body body: WorkshopFindByAddressBody):
            Response<WorkshopResponse>

    /** Reports an odometer update
     * @param subscriptionId — Subscription Id
     * @param body — Odometer details.
     */
    @POST("v1/api/LeasePlan/{subscriptionId}/UpdateOdometer")
    @Headers("UseAuthToken: true")
    suspend fun updateLeasePlanOdometer(
        @Path("subscriptionId") subscriptionId: Int,
        @Body body: OdometerRequestBody
    ): Response<SupplierTypeResponse>

    /**
     * Reports a driver update
     * @param subscriptionId — Subscription Id
     * @param body — Driver details.
     */
    @POST("v1/api/LeasePlan/{subscriptionId}/UpdateDriver")
    @Headers("UseAuthToken: true")
    suspend fun updateLeaseDriver(
        @Path("subscriptionId") subscriptionId: Int,
        @Body body: UpdateDriverBody
    ): Response<Void>

    /**
     * Updates the checklist of the given subscription
     * @param subscriptionId — Subscription Id
     * @param body — Checklist update.
     */
    @POST("v1/api/LeasePlan/{subscriptionId}/UpdateChecklist")
    @Headers("UseAuthToken: true")
    suspend fun updateChecklist(
        @Path("subscriptionId") subscriptionId: Int,
        @Body body: UpdateChecklistBody
    ): Response<Void>

    /** Requests maintenance for the given subscription. */
    @POST("v1/api/LeasePlan/{subscriptionId}/RequestMaintenance")
    @Headers("UseAuthToken: true")
    suspend fun requestMaintenance(
        @Path("subscriptionId") subscriptionId: Int,
        @Body body: RequestMaintenanceBody
    ): Response<RequestMaintenanceResponse>

    /**
     * Each paramsMap entry becomes a query parameter; the reply is parsed as a list of
     * Notification.
     */
    @GET("v1/api/Notifications/Active")
    @Headers("UseAuthToken: true")
    suspend fun getActiveNotifications(
        @QueryMap paramsMap: Map<String, String>
    ): Response<List<Notification>>

    @POST("v1/api/Notifications/MarkRead")
    @Headers("UseAuthToken: true")
    suspend fun updateNotificationsCheckTime(
        @QueryMap paramsMap: Map<String, String>
    ): Response<Void>

    /**
     * Each params entry becomes a query parameter; the reply is parsed as one UnitLocation.
     */
    @GET("v1/api/InsuredPersons/LastKnownPosition")
    @Headers("UseAuthToken: true")
    suspend fun getLastKnownPosition(
        @QueryMap params: Map<String, String>
    ): Response<UnitLocation>

    /**
     * subscriptionId goes on the wire as the id query parameter rather than as a path segment.
     */
    @GET("v1/api/Subscriptions")
    @Headers("UseAuthToken: true")
    suspend fun getSubscriptionInfo(
        @Query("id") subscriptionId: Int
    ): Response<SubscriptionInfo>

    /**
     * The subscription number is placed in the path as decimal text, for example
     * v1/api/Subscriptions/7/Beacon.
     */
    @GET("v1/api/Subscriptions/{subscription}/Beacon")
    @Headers("UseAuthToken: true")
    suspend fun getRecordingBeacon(@Path("subscription") subscription: Int): Response<RecordingBeacon>

    /**
     * All four identifiers travel in the path. uuId is percent-encoded, slashes included, so it
     * must form one segment. For example, subscription 7, major 1 and minor 2 post to
     * v1/api/Subscriptions/7/SetBeacon/{encoded uuId}/1/2. No body is parsed from the reply.
     */
    @POST("v1/api/Subscriptions/{subscription}/SetBeacon/{uuId}/{majorId}/{minorId}")
    @Headers("UseAuthToken: true")
    suspend fun setRecordingBeacon(
        @Path("subscription") subscription: Int,
        @Path("uuId") uuId: String,
        @Path("majorId") majorId: Int,
        @Path("minorId") minorId: Int
    ): Response<Void>

    /**
     * subscriptionId goes into the path; the reply is parsed as a list of AccessoryBeacon.
     */
    @GET("v1/api/Subscriptions/{subscriptionId}/AccessoryBeacons/Available")
    @Headers("UseAuthToken: true")
    suspend fun getAvailableAccessoryBeacons(@Path("subscriptionId") subscriptionId: Int): Response<List<AccessoryBeacon>>

    /**
     * The Kotlin parameter subscription fills the subscriptionId placeholder. The cache flags are
     * always sent as header text true or false.
     */
    @GET("v1/api/Subscriptions/{subscriptionId}/AccessoryBeacons/Linked")
    @Headers("UseAuthToken: true")
    suspend fun getAccessoryBeacon(@Path("subscriptionId") subscription: Int, @Header("SaveResponseInCache") saveResponseInCache: Boolean, @Header("UseOfflineCache") useOfflineCache: Boolean): Response<AccessoryBeacon>

    /**
     * The beacon object is serialized as the body; only the status code reports the result.
     */
    @POST("v1/api/Subscriptions/{subscriptionId}/AccessoryBeacons/Link")
    @Headers("UseAuthToken: true")
    suspend fun linkAccessoryBeacon(@Path("subscriptionId") subscriptionId: Int, @Body beacon: AccessoryBeacon): Response<Void>

    @POST("v1/api/Subscriptions/{subscriptionId}/AccessoryBeacons/Unlink")
    @Headers("UseAuthToken: true")
    suspend fun unlinkAccessoryBeacon(@Path("subscriptionId") subscriptionId: Int): Response<Void>

    /**
     * subscriptionId goes into the path; the reply is parsed as a list of DispatchedBeacon.
     */
    @GET("v1/api/Subscriptions/{subscriptionId}/AccessoryBeacon")
    @Headers("UseAuthToken: true", "Content-Type: application/json")
    suspend fun getDispatchedBeaconsBasedOnSubscription(@Path("subscriptionId") subscriptionId: Int): Response<List<DispatchedBeacon>>

    /**
     * Same shape as getDispatchedBeaconsBasedOnSubscription, but reads the AllBeacons endpoint.
     */
    @GET("v1/api/Subscriptions/{subscriptionId}/AllBeacons")
    @Headers("UseAuthToken: true", "Content-Type: application/json")
    suspend fun getAllInstalledBeacons(@Path("subscriptionId") subscriptionId: Int): Response<List<DispatchedBeacon>>

    /**
     * The beacon is identified by three path segments, with uuId percent-encoded. reportedDate is
     * sent as reportedOn, exactly as the caller formatted it. The battery state travels in
     * jsonBody as text the caller has already serialized.
     */
    @PUT("v1/api/Beacons/{uuId}/{majorId}/{minorId}/BatteryState")
    @Headers("UseAuthToken: true", "Content-Type: application/json")
    suspend fun updateBeaconBatteryStatus(
        @Path("uuId") uuId: String,
        @Path("majorId") majorId: Int,
        @Path("minorId") minorId: Int,
        @Query("reportedOn") reportedDate: String,
        @Body jsonBody: String
    ): Response<Void>

    @DELETE("v1/api/Beacons/{UUId}/{majorId}/{minorId}")
    @Headers("UseAuthToken: true", "Content-Type: application/json")
    suspend fun removeBeacon(
        @Path("UUId") uuId: String,
        @Path("majorId") majorId: Int,
        @Path("minorId") minorId: Int
    ): Response<Void>

    /**
     * Uses a PUT to the same beacon address that removeBeacon deletes. userId goes in the query,
     * and the beacon payload is sent as prebuilt text.
     */
    @PUT("v1/api/Beacons/{UUId}/{majorId}/{minorId}")
    @Headers("UseAuthToken: true", "Content-Type: application/json")
    suspend fun saveBeacon(
        @Path("UUId") uuId: String,
        @Path("majorId") majorId: Int,
        @Path("minorId") minorId: Int,
        @Query("userId") userId: Int,
        @Body beacon: String
    ): Response<Void>

    /**
     * deviceId goes on the wire as the device query parameter, and the PushConfigBody is
     * serialized as the body.
     */
    @PUT("v1/api/MobileDevices/PushConfig")
    @Headers("UseAuthToken: true")
    suspend fun pushNotificationConfig(
        @Query("device") deviceId: String,
        @Body body: PushConfigBody
    ): Response<Void>

    /**
     * Takes no identifier, so the user returned is the one the request is made for. The two cache
     * flags are always sent.
     */
    @GET("v1/api/InsuredPersons/self")
    @Headers("UseAuthToken: true")
    suspend fun getUser(
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<InsuredPerson>

    /**
     * userId goes into the path as decimal text; the reply is parsed as an AvatarKey.
     */
    @GET("v1/api/Users/{userId}/AvatarKey")
    @Headers("UseAuthToken: true")
    suspend fun getUserAvatarKey(@Path("userId") userId: Int): Response<AvatarKey>

    /**
     * Sends the new key in SetUserAvatarBody and parses the updated User from the reply.
     */
    @PUT("v1/api/InsuredPersons/AvatarKey")
    @Headers("UseAuthToken: true")
    suspend fun setUserAvatarKey(@Body userAvatarBody: SetUserAvatarBody): Response<User>

    /**
     * Deletes the avatar key and sends no body; only the status code reports the result.
     */
    @DELETE("v1/api/InsuredPersons/AvatarKey")
    @Headers("UseAuthToken: true")
    suspend fun deleteUserAvatarKey(): Response<Void>

    /**
     * Each paramsMap entry becomes a query parameter, with the same pair of cache flags as the
     * other read calls.
     */
    @GET("v1/api/InsuredPersons/Stats")
    @Headers("UseAuthToken: true")
    suspend fun getDrivingSummary(
        @QueryMap paramsMap: Map<String, String>,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<DrivingSummary>

    /**
     * Same query-map and cache-flag pattern; the reply is parsed as a ResultList of
     * DrivingFeedback.
     */
    @GET("v1/api/InsuredPersons/Feedback")
    @Headers("UseAuthToken: true")
    suspend fun getFeedback(
        @QueryMap paramsMap: Map<String, String>,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<ResultList<DrivingFeedback>>

    /**
     * No query; only the two cache flags are sent. The reply is parsed as a list of FamilyMember.
     */
    @GET("v1/api/InsuredPersons/Family")
    @Headers("UseAuthToken: true")
    suspend fun getFamily(
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<List<FamilyMember>>

    /**
     * Same query-map and cache-flag pattern; the reply is a ResultList of AnalyticsExpression.
     */
    @GET("v1/api/Analytics/Expressions")
    @Headers("UseAuthToken: true")
    suspend fun getAnalyticsExpressions(
        @QueryMap paramsMap: Map<String, String>,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<ResultList<com.veldevan.portalapiclient.models.AnalyticsExpression>>

    /**
     * Same pattern as getAnalyticsExpressions, on the TripExpressions endpoint.
     */
    @GET("v1/api/Analytics/TripExpressions")
    @Headers("UseAuthToken: true")
    suspend fun getAnalyticsTripExpressions(
        @QueryMap paramsMap: Map<String, String>,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<ResultList<com.veldevan.portalapiclient.models.AnalyticsExpression>>

    /**
     * A null userId or subscription is left out of the query, so the caller can scope the request
     * to either one. interval, start and end are always sent. start and end go out as the caller
     * formatted them, and interval as decimal text.
     */
    @GET("v1/api/Analytics/ExpressionsOverPeriod")
    @Headers("UseAuthToken: true")
    suspend fun getAnalyticsExpressionsOverPeriod(
        @Query("userId") userId: Int?,
        @Query("subscription") subscription: Int?,
        @Query("interval") interval: Int,
        @Query("start") start: String,
        @Query("end") end: String,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<ResultList<com.veldevan.portalapiclient.models.analytics.AnalyticsExpressionItem>>

    /**
     * Same query-map and cache-flag pattern; it returns the same ResultList of DrivingFeedback as
     * getFeedback.
     */
    @GET("v1/api/Analytics/Feedback")
    @Headers("UseAuthToken: true")
    suspend fun getAnalyticsFeedback(
        @QueryMap paramsMap: Map<String, String>,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<ResultList<DrivingFeedback>>

    /**
     * Same query-map and cache-flag pattern; the reply is parsed as one AnalyticsScore.
     */
    @GET("v1/api/Analytics/Score")
    @Headers("UseAuthToken: true")
    suspend fun getAnalyticsScore(
        @QueryMap paramsMap: Map<String, String>,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<AnalyticsScore>

    /**
     * Takes the same nullable scope and required interval, start and end as
     * getAnalyticsExpressionsOverPeriod, and parses AnalyticsScoreItem entries.
     */
    @GET("v1/api/Analytics/ScoreOverPeriod")
    @Headers("UseAuthToken: true")
    suspend fun getAnalyticsScoreOverPeriod(
        @Query("userId") userId: Int?,
        @Query("subscription") subscription: Int?,
        @Query("interval") interval: Int,
        @Query("start") start: String,
        @Query("end") end: String,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<ResultList<com.veldevan.portalapiclient.models.analytics.AnalyticsScoreItem>>

    /**
     * Same query-map and cache-flag pattern, on the Variables endpoint.
     */
    @GET("v1/api/Analytics/Variables")
    @Headers("UseAuthToken: true")
    suspend fun getAnalyticsVariables(
        @QueryMap paramsMap: Map<String, String>,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<ResultList<com.veldevan.portalapiclient.models.AnalyticsExpression>>

    /**
     * Takes the same nullable scope and required period arguments as the other OverPeriod calls,
     * and parses AnalyticsVariableItem entries.
     */
    @GET("v1/api/Analytics/VariablesOverPeriod")
    @Headers("UseAuthToken: true")
    suspend fun getAnalyticsVariablesOverPeriod(
        @Query("userId") userId: Int?,
        @Query("subscription") subscription: Int?,
        @Query("interval") interval: Int,
        @Query("start") start: String,
        @Query("end") end: String,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<ResultList<com.veldevan.portalapiclient.models.analytics.AnalyticsVariableItem>>

    /**
     * A null userId is left out of the query. The cache flags are always sent.
     */
    @GET("v1/api/Analytics/DriverAvailability")
    @Headers("UseAuthToken: true")
    suspend fun getDriverAvailability(
        @Query("userId") userId: Int?,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<DriverAvailability>

    /**
     * url supplies the full address, and no UseAuthToken header is sent.
     */
    @POST
    suspend fun authWithOtp(@Url url: String, @Body body: OtpAuthBody): Response<OtpAuthResult>

    /**
     * Like authWithOtp, the address comes from url. The reply is parsed into the same
     * OtpRequestResult type that requestOtp returns.
     */
    @POST
    suspend fun registerWithOtp(@Url url: String, @Body body: OtpRegisterBody): Response<OtpRequestResult>

    /**
     * tripId is a Long, so large ids fit. For example, trip 9000000000, user 5 and subscription 3
     * give v1/api/trips/9000000000/Driver/5?subscriptionId=3.
     */
    @PUT("v1/api/trips/{tripId}/Driver/{userId}")
    @Headers("UseAuthToken: true", "Content-Type: application/json")
    suspend fun assignTrip(@Path("tripId") tripId: Long,
                           @Path("userId") userId: Int,
                           @Query("subscriptionId") subscriptionId: Int): Response<Void>

    @PUT("v1/api/trips/{tripId}/ClearDriver")
    @Headers("UseAuthToken: true")
    suspend fun clearDriver(@Path("tripId") tripId: Long,
                            @Query("subscriptionId") subscriptionId: Int): Response<Void>

    /**
     * url supplies the full address, and no UseAuthToken header is sent.
     */
    @POST
    suspend fun requestOtp(@Url url: String, @Body body: OtpRequestBody): Response<OtpRequestResult>

    /**
     * Sent without the UseAuthToken header; the credentials travel in AyalonAuthBody.
     */
    @POST("v1/api/Ayalon/Authenticate")
    suspend fun authAyalon(@Body body: AyalonAuthBody): Response<AyalonAuthResult>

    /**
     * Sent without the UseAuthToken header.
     */
    @POST("v1/api/Ayalon/RequestOtp")
    suspend fun requestAyalonOTP(@Body body: AyalonOTPRequestBody): Response<AyalonOTPRequestResult>

    /**
     * With Response<Unit>, Retrofit discards any reply body. Both names are percent-encoded as
     * single path segments.
     */
    @PUT("v1/api/GamificationZone/Groups/{groupName}/Players/{playerName}")
    @Headers("UseAuthToken: true")
    suspend fun addGZonePlayerToPublicGroup(@Path("groupName") groupName: String, @Path("playerName") playerName: String): Response<Unit>

    /**
     * Uses the same address as addGZonePlayerToPublicGroup, with DELETE; the reply body is
     * discarded.
     */
    @DELETE("v1/api/GamificationZone/Groups/{groupName}/Players/{playerName}")
    @Headers("UseAuthToken: true")
    suspend fun removeGZonePlayerFromPublicGroup(@Path("groupName") groupName: String, @Path("playerName") playerName: String): Response<Unit>

    /**
     * No arguments; the reply is parsed as a list of player groups.
     */
    @GET("v1/api/GamificationZone/Groups")
    @Headers("UseAuthToken: true")
    suspend fun getGZoneAllPublicPlayerGroups(): Response<List<com.veldevan.portalapiclient.models.gzone.GZonePlayerGroup>>

    /**
     * playerName is percent-encoded into the path; the reply is parsed as a list of games.
     */
    @GET("v1/api/GamificationZone/Players/{playerName}/Games")
    @Headers("UseAuthToken: true")
    suspend fun getGZonePlayerGames(@Path("playerName") playerName: String): Response<List<com.veldevan.portalapiclient.models.gzone.GZoneGame>>

    /**
     * isPrivate is always sent as true or false, so the server receives one of the two choices
     * explicitly.
     */
    @GET("v1/api/GamificationZone/Players/{playerName}/Groups")
    @Headers("UseAuthToken: true")
    suspend fun getGZonePlayerGroups(@Path("playerName") playerName: String,
                                     @Query("isPrivate") isPrivate: Boolean): Response<List<com.veldevan.portalapiclient.models.gzone.GZonePlayerGroup>>

    /**
     * playerName is percent-encoded into the path; the reply is parsed as one player.
     */
    @GET("v1/api/GamificationZone/Players/{playerName}")
    @Headers("UseAuthToken: true")
    suspend fun getGZonePlayer(@Path("playerName") playerName: String): Response<com.veldevan.portalapiclient.models.gzone.GZonePlayer>

    /**
     * No arguments; the reply is parsed as a list of experience levels.
     */
    @GET("v1/api/GamificationZone/Levels")
    @Headers("UseAuthToken: true")
    suspend fun getGZoneLevels(): Response<List<com.veldevan.portalapiclient.models.gzone.GZoneExperienceLevel>>

    /**
     * startOn is turned into text by a registered string converter if there is one, otherwise by
     * DateTime.toString(), which gives ISO 8601 text with an offset. A null startOn, rankFrom or
     * rankTo is left out of the query.
     */
    @GET("v1/api/GamificationZone/Players/{playerName}/Leaderboards/{leaderboardName}/Rank")
    @Headers("UseAuthToken: true")
    suspend fun getGZoneLeaderboardPlayerRank(
        @Path("playerName") playerName: String,
        @Path("leaderboardName") leaderboardName: String?,
        @Query("startOn") startOn: DateTime?,
        @Query("rankFrom") rankFrom: Int?,
        @Query("rankTo") rankTo: Int?
    ): Response<com.veldevan.portalapiclient.models.gzone.GZoneLeaderboardPlayerRank>

    @GET("v1/api/GamificationZone/Players/{playerName}/Leaderboards/{leaderboardName}/Groups/{groupName}/Rank")
    @Headers("UseAuthToken: true")
    suspend fun getGZoneLeaderboardPrivateGroupPlayerRank(
        @Path("playerName") playerName: String,
        @Path("leaderboardName") leaderboardName: String?,
        @Path("groupName") groupName: String?,
        @Query("startOn") startOn: DateTime?
    ): Response<com.veldevan.portalapiclient.models.gzone.GZoneLeaderboardPlayerRank>

    /**
     * Here groupName is non-null. The same null-path rule from Retrofit applies to
     * leaderboardName, and the reply is a list of ranks.
     */
    @GET("v1/api/GamificationZone/Leaderboards/{leaderboardName}/Groups/{groupName}/Rank")
    @Headers("UseAuthToken: true")
    suspend fun getGZoneLeaderboardPublicGroupPlayerRank(
        @Path("leaderboardName") leaderboardName: String?,
        @Path("groupName") groupName: String,
        @Query("startOn") startOn: DateTime?
    ): Response<List<com.veldevan.portalapiclient.models.gzone.GZoneLeaderboardPlayerRank>>

    /**
     * notificationId goes into the path as decimal text.
     */
    @GET("v1/api/Gamification/Player/Notifications/{notificationId}")
    @Headers("UseAuthToken: true")
    suspend fun getGZoneNotification(@Path("notificationId") notificationId: Int): Response<com.veldevan.portalapiclient.models.gzone.GZoneNotification>

    /**
     * A null bound is left out of the query; each DateTime is rendered to text in the same way as
     * startOn above.
     */
    @GET("v1/api/GamificationZone/Players/{playerName}/Leaderboards/Rounds")
    @Headers("UseAuthToken: true")
    suspend fun getGZoneLeaderboardRounds(
        @Path("playerName") playerName: String?,
        @Query("createdOnFrom") createdOnFrom: DateTime?,
        @Query("createdOnTo") createdOnTo: DateTime?,
        @Query("startOnFrom") startOnFrom: DateTime?,
        @Query("startOnTo") startOnTo: DateTime?
    ): Response<List<com.veldevan.portalapiclient.models.gzone.GZoneRound>>

    /**
     * Takes the same four optional date bounds as getGZoneLeaderboardRounds, each left out when
     * null, applied to the player's rounds. A null playerName is refused by Retrofit as a path
     * value.
     */
    @GET("v1/api/GamificationZone/Players/{playerName}/Rounds")
    @Headers("UseAuthToken: true")
    suspend fun getGZonePlayerRounds(
        @Path("playerName") playerName: String?,
        @Query("createdOnFrom") createdOnFrom: DateTime?,
        @Query("createdOnTo") createdOnTo: DateTime?,
        @Query("startOnFrom") startOnFrom: DateTime?,
        @Query("startOnTo") startOnTo: DateTime?
    ): Response<List<com.veldevan.portalapiclient.models.gzone.GZoneRound>>

    /**
     * Each paramsMap entry becomes a query parameter, with the same cache flags as the other read
     * calls.
     */
    @GET("v1/api/Gamification/Player/Rounds")
    @Headers("UseAuthToken: true")
    suspend fun getGZoneRounds(
        @QueryMap paramsMap: Map<String, String>,
        @Header("SaveResponseInCache") saveResponseInCache: Boolean,
        @Header("UseOfflineCache") useOfflineCache: Boolean
    ): Response<List<com.veldevan.portalapiclient.models.gzone.GZoneRound>>

    /**
     * The backslash stops Kotlin from reading $filter and the rest as string templates, so the
     * literal OData option names go on the wire. A null argument is left out of the query.
     */
    @GET("v1/api/Mzone/Trips")
    @Headers("UseAuthToken: true", "Content-Type: application/json")
    suspend fun getMZoneTrips(
        @Query("utcStartDate") startDate: String?,
        @Query("utcEndDate") endDate: String?,
        @Query("vehicle_Id") mzoneVehicleId: String?,
        @Query("\$filter") filterQuery: String?,
        @Query("\$select") select: String?,
        @Query("\$expand") expand: String?,
        @Query("\$count") count: Boolean?,
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$orderby") orderByQuery: String?
    ): Response<MZoneTripsResponse>

    /**
     * Uses the same escaped OData option names as getMZoneTrips. Each null argument is left out of
     * the query.
     */
    @GET("v1/api/Mzone/EventTypes")
    @Headers("UseAuthToken: true", "Content-Type: application/json")
    suspend fun getMZoneEventTypes(
        @Query("vehicle_Id") mzoneVehicleId: String?,
        @Query("\$filter") filterQuery: String?,
        @Query("\$select") select: String?
    ): Response<MZoneEventTypesResponse>

    /**
     * The relative URL already carries a fixed OData order and filter, so only a non-null
     * vehicle_Id and $select are appended after them. OkHttp percent-encodes the spaces in the
     * fixed filter when it resolves the URL. tripQuery is percent-encoded as one segment, slashes
     * included.
     */
    @GET("v1/api/Mzone/{tripQuery}/events?\$orderby=utcTimestamp&\$filter=longitude ne null and latitude ne null")
    @Headers("UseAuthToken: true", "Content-Type: application/json")
    suspend fun getMZoneTripEvents(
        @Path("tripQuery") tripQuery: String,
        @Query("vehicle_Id") mzoneVehicleId: String?,
        @Query("\$select") select: String?
    ): Response<MZoneDetailedTripResponse>

    /**
     * A null vehicle id is left out of the query.
     */
    @GET("v1/api/Mzone/Labels")
    @Headers("UseAuthToken: true")
    suspend fun getMZoneLabels(
        @Query("vehicle_Id") mzoneVehicleId: String?
    ): Response<MZoneLabelsResponse>

    /**
     * tripId goes inside the parentheses of the key segment, so tripId 15 posts to
     * v1/api/Mzone/Trips(15)/_.setLabels. Here vehicle_Id is non-null and always sent.
     */
    @POST("v1/api/Mzone/Trips({tripId})/_.setLabels")
    @Headers("UseAuthToken: true")
    suspend fun setMZoneLabels(
        @Path("tripId") tripId: Int,
        @Query("vehicle_Id") mzoneVehicleId: String,
        @Body body: MZoneSetLabelsBody
    ): Response<Void>

    /**
     * Sent without the UseAuthToken header; the new password details travel in the body.
     */
    @POST("v1/api/Password/Reset")
    suspend fun setNewPassword(@Body body: SetNewPasswordBody): Response<Void>

    /**
     * A GET without the UseAuthToken header. username goes in the query, and only the status code
     * reports the result.
     */
    @GET("v1/api/Password/SendReset")
    suspend fun resetPassword(@Query("username") username: String): Response<Void>

    /**
     * url can be absolute or relative to the base URL. The reply is parsed as a flat map from
     * setting name to text value.
     */
    @GET
    @Headers("UseAuthToken: true")
    suspend fun getTenantSettingValues(@Url url: String): Response<Map<String, String>>

    @Headers("UseAuthToken: true")
    @POST("v1/api/Policies/Terminate")
    suspend fun terminatePolicy(@Query("policyNumber") policyNumber: String): Response<Void>

    /**
     * The feedback object is serialized as the body; only the status code reports the outcome.
     */
    @Headers("UseAuthToken: true")
    @POST("v1/api/Notifications/CreateContactFormNotification")
    suspend fun sendUserFeedback(@Body body: UserFeedback): Response<Void>

    /**
     * Posts the copy request body to the GDPR RequestCopy action.
     */
    @Headers("UseAuthToken: true")
    @POST("v1/api/Notifications/GDPR/RequestCopy")
    suspend fun requestGDPRDataCopy(@Body requestGDPRDataCopyBody: RequestGDPRDataCopyBody): Response<Void>

    /**
     * Posts the requested data changes in the serialized body.
     */
    @Headers("UseAuthToken: true")
    @POST("v1/api/Notifications/GDPR/ChangeData")
    suspend fun requestGDPRChangeData(@Body requestGDPRDataChangeBody: RequestGDPRDataChangeBody): Response<Void>

    /**
     * Takes no arguments and sends an empty POST body; only the status code reports whether the
     * request was accepted.
     */
    @Headers("UseAuthToken: true")
    @POST("v1/api/Notifications/GDPR/DeleteData")
    suspend fun requestGDPRDeleteData(): Response<Void>
}

/*
 * Declares the portal endpoints for Retrofit, which builds the implementation at runtime: the verb
 * annotation, the path and the parameter annotations of each method decide how one request is
 * built, and the return type decides what the response body is converted into. Path placeholders
 * are filled by name, @Query values are turned into strings and URL-encoded, @QueryMap adds one
 * query pair per map entry, and @Body goes through the configured converter. Each returned Call
 * runs once, by execute or enqueue; a retry needs clone(). Paths have no leading slash, so they
 * are appended to the base URL's own path instead of starting at the host root. The interface
 * keeps no state.
 */
package com.veldevan.portalapiclient;

import com.veldevan.common.models.BufferedTripConfirmResponse;
import com.veldevan.portalapiclient.models.AcceptedShare;
import com.veldevan.portalapiclient.models.Agreements;
import com.veldevan.portalapiclient.models.AnalyticsExpression;
import com.veldevan.portalapiclient.models.AuthToken;
import com.veldevan.portalapiclient.models.Badge;
import com.veldevan.portalapiclient.models.BankIdOrder;
import com.veldevan.portalapiclient.models.Cashback;
import com.veldevan.portalapiclient.models.Challenge;
import com.veldevan.portalapiclient.models.DashboardStatistics;
import com.veldevan.portalapiclient.models.DrivingFeedback;
import com.veldevan.portalapiclient.models.DrivingSummary;
import com.veldevan.portalapiclient.models.DtcResponse;
import com.veldevan.portalapiclient.models.EntityList;
import com.veldevan.portalapiclient.models.Event;
import com.veldevan.portalapiclient.models.Experience;
import com.veldevan.portalapiclient.models.Firmware;
import com.veldevan.portalapiclient.models.InsuredPerson;
import com.veldevan.portalapiclient.models.Notification;
import com.veldevan.portalapiclient.models.NotificationDetails;
import com.veldevan.portalapiclient.models.ODataResponse;
import com.veldevan.portalapiclient.models.Odometer;
import com.veldevan.portalapiclient.models.PolicyVehicleUnits;
import com.veldevan.portalapiclient.models.QuoteDetails;
import com.veldevan.portalapiclient.models.RegisterWithInvitationResult;
import com.veldevan.portalapiclient.models.RegisterWithPolicyNumber;
import com.veldevan.portalapiclient.models.RegisterWithShareCode;
import com.veldevan.portalapiclient.models.RegistrationInvite;
import com.veldevan.portalapiclient.models.RequestUnitResult;
import com.veldevan.portalapiclient.models.ResultList;
import com.veldevan.portalapiclient.models.Rule;
import com.veldevan.portalapiclient.models.ScoreList;
import com.veldevan.portalapiclient.models.ScoreListItem;
import com.veldevan.portalapiclient.models.ServerSession;
import com.veldevan.portalapiclient.models.ServiceJob;
import com.veldevan.portalapiclient.models.SharingCode;
import com.veldevan.portalapiclient.models.TenantSetting;
import com.veldevan.portalapiclient.models.Trip;
import com.veldevan.portalapiclient.models.UnitLocation;
import com.veldevan.portalapiclient.models.UserContactInformation;
import com.veldevan.portalapiclient.models.UserFeedback;
import com.veldevan.portalapiclient.models.VehicleUser;
import com.veldevan.portalapiclient.models.WorkshopQuote;
import com.veldevan.portalapiclient.models.europ_assistance.AssistanceRequestBody;
import com.veldevan.portalapiclient.models.europ_assistance.AssistanceSession;
import com.veldevan.portalapiclient.models.europ_assistance.CompleteAssistanceResult;
import com.veldevan.portalapiclient.models.fuel.FuelConfig;
import com.veldevan.portalapiclient.models.fuel.FuelEntry;
import com.veldevan.portalapiclient.models.fuel.FuelSummary;
import com.veldevan.portalapiclient.models.gzone.GZoneExperienceLevel;
import com.veldevan.portalapiclient.models.gzone.GZoneGame;
import com.veldevan.portalapiclient.models.gzone.GZonePlayer;
import com.veldevan.portalapiclient.models.gzone.GZoneRound;
import com.veldevan.portalapiclient.models.image_recognition.Account;
import com.veldevan.portalapiclient.models.image_recognition.SentSessionsResult;
import com.veldevan.portalapiclient.models.image_recognition.Session;
import com.veldevan.portalapiclient.models.macif.AuthenticationResult;
import com.veldevan.portalapiclient.models.macif.CompleteAuthenticationData;
import com.veldevan.portalapiclient.models.macif.ExistingUser;
import com.veldevan.portalapiclient.models.macif.MacifCode;
import com.veldevan.portalapiclient.models.macif.MacifSettings;
import com.veldevan.portalapiclient.models.odata.MZoneDetailedTripResponse;
import com.veldevan.portalapiclient.models.poi.PlaceRule;
import com.veldevan.portalapiclient.models.poi.RuleActivation;
import com.veldevan.portalapiclient.models.poi.RuleEffectiveStatus;
import com.veldevan.portalapiclient.models.poi.UserPlace;
import com.veldevan.portalapiclient.models.post_body.BankIdAuthData;
import com.veldevan.portalapiclient.models.post_body.BookServiceJob;
import com.veldevan.portalapiclient.models.post_body.PasswordChange;
import com.veldevan.portalapiclient.models.post_body.PasswordResetWithCode;
import com.veldevan.portalapiclient.models.post_body.PushConfigBody;
import com.veldevan.portalapiclient.models.post_body.RegisterWithInvitationBody;
import com.veldevan.portalapiclient.models.post_body.RegistrationUser;
import com.veldevan.portalapiclient.models.post_body.RequestUnitBody;
import com.veldevan.portalapiclient.models.post_body.ServiceJobActuals;
import com.veldevan.portalapiclient.models.post_body.ServiceRating;
import com.veldevan.portalapiclient.models.post_body.SharingCodeLinkBody;
import com.veldevan.portalapiclient.models.post_body.SharingCodeRequestBody;
import com.veldevan.portalapiclient.models.post_body.User;
import com.veldevan.portalapiclient.models.post_body.VehicleDetails;
import com.veldevan.portalapiclient.models.restrata.RestrataFinance;
import com.veldevan.portalapiclient.models.restrata.RestrataLeasingService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit interface of the legacy Java client (RestClientCore). Paths are relative to
 * PortalClientConfiguration.baseUrl; where PortalApiMethods has the same call, the same path is used.
 * "UseAuthToken: true" makes RestClientCore's headers interceptor add the stored Bearer token.
 */
interface PortalApiService {

    // --- sign in, user, registration ---

    @POST("v1/token")
    Call<AuthToken> authenticate(@Body RequestBody body);

    /**
     * The primitive expand flag is always sent, as expand=true or expand=false; no caller can
     * leave it out.
     */
    @GET("v1/api/InsuredPersons/self")
    @Headers("UseAuthToken: true")
    Call<InsuredPerson> getUser(@Query("expand") boolean expand);

    /**
     * Call<Void> discards any response body, so the only result is the HTTP status: 2xx counts as
     * success, anything else as failure.
     */
    @POST("v1/api/Account/Register")
    Call<Void> register(@Body User user);

    /**
     * Like register, every call from here down to resetPasswordWithCode carries no UseAuthToken
     * header.
     */
    @POST("v1/api/Account/AutoRegister")
    Call<Void> autoRegister(@Body RegistrationUser registrationUser);

    @POST("v1/api/Account/RegisterWithInvitation")
    Call<RegisterWithInvitationResult> registerWithInvitation(@Body RegisterWithInvitationBody body);

    /**
     * Each map entry becomes one query pair; a null key or null value in the map makes Retrofit
     * throw IllegalArgumentException while the request is built.
     */
    @GET("v1/api/Tbyb/Verify")
    Call<String> verifyTbyb(@QueryMap Map<String, String> filters);

    /**
     * Here the map is the request body, serialized by the converter, not a query string.
     */
    @POST("v1/api/RegistrationInvites")
    Call<Void> registrationInvites(@Body Map<String, String> registration);

    /**
     * The code is URL-encoded into the path, e.g. "AB 12" is sent as AB%2012; a null code throws
     * while the request is built.
     */
    @GET("v1/api/RegistrationInvites/{code}")
    Call<RegistrationInvite> getRegistrationInvite(@Path("code") String registrationCode);

    /**
     * Same endpoint as the one-argument overload plus an email query pair; a null email drops the
     * pair, giving the same request as the overload.
     */
    @GET("v1/api/RegistrationInvites/{code}")
    Call<RegistrationInvite> getRegistrationInvite(@Path("code") String registrationCode, @Query("email") String email);

    /**
     * The declared int[] result means the converter must read the body as a list of integers; a
     * body of another shape fails the call with a conversion error.
     */
    @POST("v1/api/Account/RegisterWithShareCode")
    Call<int[]> registerAccountWithShareCode(@Body RegisterWithShareCode credentials);

    /**
     * A 204 or 205 answer gives a null body without calling the converter, so a caller that
     * unboxes this Integer must check for null first.
     */
    @POST("v1/api/Account/RegisterWithPolicyNumber")
    Call<Integer> registerAccountWithPolicyNumber(@Body RegisterWithPolicyNumber credentials);

    /**
     * The username goes as a URL-encoded query value rather than in a body.
     */
    @GET("v1/api/Password/SendReset")
    Call<Void> resetPassword(@Query("username") String username);

    @POST("v1/api/Password/Reset")
    Call<Void> resetPasswordWithCode(@Body PasswordResetWithCode body);

    @POST("v1/api/Password/Change")
    @Headers("UseAuthToken: true")
    Call<Void> changePassword(@Body PasswordChange body);

    /**
     * pvu is a String query value here, while getVehicleUsers takes it as an int path value; a
     * null pvu drops the pair, and both booleans are always sent.
     */
    @GET("v1/api/Subscriptions/TrialStatus")
    @Headers("UseAuthToken: true")
    Call<Object> getTrialStatus(@Query("pvu") String policyVehicleUnitId, @Query("currentOnly") boolean currentOnly,
        @Query("getAll") boolean getAll);

    /**
     * One PUT built from three sources: userId fills the path, accountGroupId goes to the query
     * string and the contact information becomes the body.
     */
    @PUT("v1/api/Users/{userId}/ContactInformation")
    @Headers("UseAuthToken: true")
    Call<Void> updateUserContactInformation(@Path("userId") long userId, @Query("accountGroupId") long accountGroupId,
        @Body UserContactInformation contactInformation);

    @GET("v1/api/TenantSettings")
    @Headers("UseAuthToken: true")
    Call<TenantSetting> getTenantSetting(@QueryMap Map<String, String> filters);

    @GET
    @Headers("Cache-Control: no-cache")
    Call<String> getConfig(@Url String url, @Query("os") String os, @Query("build") int build);

    /**
     * The result is typed Object, so whatever the converter produces must be inspected or cast by
     * the caller.
     */
    @POST("v1/api/Notifications/CreateContactFormNotification")
    @Headers("UseAuthToken: true")
    Call<Object> sendUserFeedback(@Body UserFeedback userFeedback);

    // --- vehicles, stats, scores ---

    @GET("v1/api/PolicyVehicleUnits/UserVehicle")
    @Headers("UseAuthToken: true")
    Call<VehicleDetails> getVehicleDetails(@QueryMap Map<String, String> params);

    /**
     * Same path as getVehicleDetails, but a PUT that sends the edited VehicleDetails back as the
     * body.
     */
    @PUT("v1/api/PolicyVehicleUnits/UserVehicle")
    @Headers("UseAuthToken: true")
    Call<Void> updateVehicleDetails(@Body VehicleDetails vehicleDetails);

    @GET("v1/api/PolicyVehicleUnits/Odometer")
    @Headers("UseAuthToken: true")
    Call<Odometer> getOdometer(@Query("pvu") String policyVehicleUnitId);

    @GET("v1/api/InsuredPersons/Dashboard")
    @Headers("UseAuthToken: true")
    Call<DashboardStatistics> getDashboardStats(@QueryMap Map<String, String> params);

    @GET("v1/api/InsuredPersons/LastKnownPosition")
    @Headers("UseAuthToken: true")
    Call<UnitLocation> getLastKnownPosition(@QueryMap Map<String, String> params);

    /**
     * Only the map entries vary between calls, since the three booleans are primitives and always
     * sent; a key put in both the map and a fixed parameter, such as withDetails, is sent twice.
     */
    @GET("v1/api/InsuredPersons/Stats")
    @Headers("UseAuthToken: true")
    Call<DrivingSummary> getDrivingSummary(@QueryMap Map<String, String> params, @Query("withDetails") boolean withDetails,
        @Query("withEvents") boolean withEvents, @Query("withScores") boolean withScores);

    /**
     * Retrofit reads the full generic return type from the signature, so the converter fills the
     * ScoreList with ScoreListItem objects.
     */
    @GET("v1/api/InsuredPersons/Scores")
    @Headers("UseAuthToken: true")
    Call<ScoreList<ScoreListItem>> getScoreList(@QueryMap Map<String, String> params, @Query("withTags") boolean withTags,
        @Query("ascending") boolean ascending, @Query("withBenchMark") boolean withBenchMark);

    @GET("v1/api/InsuredPersons/Feedback")
    @Headers("UseAuthToken: true")
    Call<ResultList<DrivingFeedback>> getFeedback(@QueryMap Map<String, String> params, @Query("withDetails") boolean withDetails,
        @Query("withEvents") boolean withEvents, @Query("withReplacements") boolean withReplacements);

    @GET("v1/api/Analytics/Expressions")
    @Headers("UseAuthToken: true")
    Call<ResultList<AnalyticsExpression>> getExpressions(@QueryMap Map<String, String> params, @Query("withDetails") boolean withDetails,
        @Query("withEvents") boolean withEvents, @Query("withEntityEvents") boolean withEntityEvents);

    /**
     * date is a ready-made String: Retrofit formats no dates, so the caller's format reaches the
     * server unchanged apart from URL encoding.
     */
    @GET("v1/api/InsuredPersons/Cashback")
    @Headers("UseAuthToken: true")
    Call<List<Cashback>> getCashback(@Query("pvu") String policyVehicleUnitId, @Query("date") String date,
        @Query("ascending") boolean ascending, @Query("orderByDate") boolean orderByDate, @Query("useLatest") boolean useLatest);

    /**
     * The parameter names follow the OData system query option syntax; a null filter or orderBy
     * drops that option from the URL.
     */
    @GET("v1/api/Dtc")
    @Headers("UseAuthToken: true")
    Call<DtcResponse> getDtcHistoryData(@Query("$filter") String filter, @Query("$orderby") String orderBy);

    /**
     * encoded = true on $filter inserts the value unescaped, so the caller must percent-encode it,
     * e.g. a space as %20; $expand and $format are still escaped by Retrofit.
     */
    @GET("v1/api/PolicyVehicleUnits")
    @Headers("UseAuthToken: true")
    Call<ODataResponse<PolicyVehicleUnits>> getDeliveryAddress(@Query("$expand") String expand, @Query("$format") String format,
        @Query(value = "$filter", encoded = true) String filter);

    // --- trips and events ---

    @GET("v1/api/Trips")
    @Headers("UseAuthToken: true")
    Call<EntityList<Trip>> getTrips(@QueryMap Map<String, String> params, @Query("includeDetails") boolean includeDetails,
        @Query("includeEvents") boolean includeEvents, @Query("includeSummary") boolean includeSummary);

    /**
     * Same request as getTrips, but typed Object, so the caller gets the converter's untyped
     * result instead of EntityList<Trip>.
     */
    @GET("v1/api/Trips")
    @Headers("UseAuthToken: true")
    Call<Object> getPlainTrips(@QueryMap Map<String, String> params, @Query("includeDetails") boolean includeDetails,
        @Query("includeEvents") boolean includeEvents, @Query("includeSummary") boolean includeSummary);

    /**
     * Both parameters are boxed: a null tripId throws while the request is built, since path
     * values may not be null, while a null isBusiness only drops the query pair.
     */
    @PUT("v1/api/Trips/{tripId}/IsBusiness")
    @Headers("UseAuthToken: true")
    Call<Void> setTripIsBusiness(@Path("tripId") Integer tripId, @Query("isBusiness") Boolean isBusiness);

    @GET("v1/api/PreTrips")
    @Headers("UseAuthToken: true")
    Call<String> getSentTrip(@Query("pvu") String policyVehicleUnitId, @Query("tripNumber") int tripNumber);

    /**
     * The caller builds the JSON text itself; the fixed Content-Type header replaces the media
     * type the converter would give the String body.
     */
    @POST("v1/api/PreTrips")
    @Headers({"UseAuthToken: true", "Content-Type: application/json"})
    Call<Object> sendBatchWithTripData(@Body String jsonBody);

    @POST("v1/api/TripBuffer/Confirm")
    @Headers("UseAuthToken: true")
    Call<BufferedTripConfirmResponse> confirmTrip(@QueryMap Map<String, String> params);

    /**
     * Confirm and Reset are POSTs whose arguments travel only as query pairs; Retrofit sends an
     * empty body for them.
     */
    @POST("v1/api/TripBuffer/Reset")
    @Headers("UseAuthToken: true")
    Call<BufferedTripConfirmResponse> resetTrip(@QueryMap Map<String, String> params);

    @GET("v1/api/Events")
    @Headers("UseAuthToken: true")
    Call<EntityList<Event>> getEvents(@QueryMap Map<String, String> params);

    /**
     * The query names mark both dates as UTC; nothing here converts them, so they go exactly as
     * the caller formatted them.
     */
    @GET("v1/api/Mzone/Events")
    @Headers("UseAuthToken: true")
    Call<MZoneDetailedTripResponse> getMZoneEvents(@Query("pvu") String policyVehicleUnitId, @Query("utcStartDate") String startDate,
        @Query("utcEndDate") String endDate);

    // --- notifications ---

    @GET("v1/api/Notifications/Last")
    @Headers("UseAuthToken: true")
    Call<List<Notification>> getLastNotifications();

    @GET("v1/api/Notifications/Active")
    @Headers("UseAuthToken: true")
    Call<List<Notification>> getActiveNotifications();

    /**
     * Last, Active and Important take no arguments and differ only in their final path segment.
     */
    @GET("v1/api/Notifications/Important")
    @Headers("UseAuthToken: true")
    Call<List<Notification>> getImportantNotifications();

    /**
     * encoded = true covers the whole map: keys and values go in unescaped, so filters built by
     * the caller must already be percent-encoded, and a null key or value still throws.
     */
    @GET("v1/api/Notifications/Push")
    @Headers("UseAuthToken: true")
    Call<ODataResponse<NotificationDetails>> getPushNotifications(@QueryMap(encoded = true) Map<String, String> filters);

    /**
     * The int id goes into the path as decimal text, e.g. 42 gives Notifications/Push/42.
     */
    @GET("v1/api/Notifications/Push/{id}")
    @Headers("UseAuthToken: true")
    Call<NotificationDetails> getPushNotificationDetails(@Path("id") int id);

    /**
     * username goes to the query string while PushConfigBody becomes the body; a null username
     * drops the pair.
     */
    @PUT("v1/api/MobileDevices/PushConfig")
    @Headers("UseAuthToken: true")
    Call<Void> pushNotificationConfig(@Query("username") String username, @Body PushConfigBody body);

    // --- workshop services ---

    @GET("v1/api/ServiceJobs")
    @Headers("UseAuthToken: true")
    Call<List<ServiceJob>> getServiceJobsByStatus(@Query("status") String status);

    @GET("v1/api/ServiceJobs/Upcoming")
    @Headers("UseAuthToken: true")
    Call<List<ServiceJob>> getUpcomingServiceJobsForUser();

    /**
     * Same Upcoming path as getUpcomingServiceJobsForUser, narrowed by a pvu query pair; a null
     * pvu yields exactly the per-user request.
     */
    @GET("v1/api/ServiceJobs/Upcoming")
    @Headers("UseAuthToken: true")
    Call<List<ServiceJob>> getUpcomingServiceJobsForVehicle(@Query("pvu") String policyVehicleUnitId);

    @GET("v1/api/ServiceJobs/{id}")
    @Headers("UseAuthToken: true")
    Call<ServiceJob> getServiceJob(@Path("id") int serviceJobId);

    /**
     * Combines the job id in the path with any query pairs from the map.
     */
    @GET("v1/api/ServiceJobs/{id}/Quotes")
    @Headers("UseAuthToken: true")
    Call<List<WorkshopQuote>> getQuotes(@Path("id") int serviceJobId, @QueryMap Map<String, String> params);

    @GET("v1/api/ServiceJobs/Quote")
    @Headers("UseAuthToken: true")
    Call<QuoteDetails> getQuote(@QueryMap Map<String, String> params);

    @POST("v1/api/ServiceJobs/Book")
    @Headers("UseAuthToken: true")
    Call<Void> bookServiceJob(@Body BookServiceJob body);

    @POST("v1/api/ServiceJobs/{id}/Finish")
    @Headers("UseAuthToken: true")
    Call<Void> finishServiceJob(@Path("id") int id);

    @POST("v1/api/ServiceJobs/{id}/CancelBooking")
    @Headers("UseAuthToken: true")
    Call<Void> cancelServiceJobBooking(@Path("id") int id);

    /**
     * Finish, CancelBooking and Cancel are POSTs without a body parameter, so Retrofit sends an
     * empty body; they differ only by the last path segment.
     */
    @POST("v1/api/ServiceJobs/{id}/Cancel")
    @Headers("UseAuthToken: true")
    Call<Void> cancelUpcomingServiceJob(@Path("id") int id);

    @PUT("v1/api/ServiceJobs/Actuals")
    @Headers("UseAuthToken: true")
    Call<Void> updateServiceJobActuals(@Body ServiceJobActuals body);

    /**
     * The job id goes into the path and the rating becomes the body.
     */
    @PUT("v1/api/ServiceJobs/{id}/Rating")
    @Headers("UseAuthToken: true")
    Call<Void> updateServiceJobRating(@Path("id") int id, @Body ServiceRating body);

    // --- sharing ---

    @GET("v1/api/PolicyVehicleUnits/{pvu}/Users")
    @Headers("UseAuthToken: true")
    Call<List<VehicleUser>> getVehicleUsers(@Path("pvu") int policyVehicleUnitId);

    /**
     * A null expand drops the $expand option from the URL.
     */
    @GET("v1/api/Shares/Accepted")
    @Headers("UseAuthToken: true")
    Call<ODataResponse<AcceptedShare>> getAcceptedSharesForCurrentUser(@Query("$expand") String expand);

    @GET("v1/api/Shares/Accepted/Active")
    @Headers("UseAuthToken: true")
    Call<List<AcceptedShare>> getActiveAcceptedShares();

    @POST("v1/api/Shares/Code")
    @Headers("UseAuthToken: true")
    Call<SharingCode> requestSharingCode(@Body SharingCodeRequestBody body);

    @POST("v1/api/Shares/Link")
    @Headers("UseAuthToken: true")
    Call<Void> linkWithShare(@Body SharingCodeLinkBody body);

    /**
     * The template names insuredId first while the parameters put userId first; Retrofit fills
     * placeholders by name, so the argument order does not change the URL.
     */
    @DELETE("v1/api/Shares/{insuredId}/Users/{userId}")
    @Headers("UseAuthToken: true")
    Call<Void> revokeUserAccessToVehicle(@Path("userId") int linkedUserId, @Path("insuredId") String insuredId);

    @DELETE("v1/api/Subscriptions/{id}")
    @Headers("UseAuthToken: true")
    Call<Void> removeSubscriptionForUser(@Path("id") int id);

    // --- gamification ---

    @GET("v1/api/Gamification/Badges")
    @Headers("UseAuthToken: true")
    Call<List<Badge>> getBadges(@Query("pvu") String policyVehicleUnitId, @Query("active") boolean active,
        @Query("ownOnly") boolean ownOnly, @Query("shared") boolean shared);

    /**
     * Takes the same flags as getBadges without pvu, but the elements are converted to Rule, not
     * Badge.
     */
    @GET("v1/api/Gamification/Badges/All")
    @Headers("UseAuthToken: true")
    Call<List<Rule>> getAllBadges(@Query("active") boolean active, @Query("ownOnly") boolean ownOnly, @Query("shared") boolean shared);

    /**
     * amountInCents is a whole number of cents, e.g. 12.50 becomes 1250; the unconverted
     * ResponseBody must be closed by the caller after reading.
     */
    @GET("v1/api/Gamification/CurrencyAmount")
    @Headers("UseAuthToken: true")
    Call<ResponseBody> getCurrencyAmount(@Query("amountInCents") int amountInCents);

    /**
     * status is a primitive int, so it is always sent, 0 included.
     */
    @GET("v1/api/Subscriptions/{subscriptionId}/Challenges")
    @Headers("UseAuthToken: true")
    Call<List<Challenge>> getSubscriptionChallenges(@Path("subscriptionId") int subscriptionId, @Query("status") int status);

    @POST("v1/api/Challenges/{challengeId}/Approve")
    @Headers("UseAuthToken: true")
    Call<Void> approveParticipation(@Path("challengeId") int challengeId, @Query("subscription") int subscriptionId);

    /**
     * Approve and Cancel take the challenge in the path and the subscription as a query pair named
     * subscription.
     */
    @POST("v1/api/Challenges/{challengeId}/Cancel")
    @Headers("UseAuthToken: true")
    Call<Void> cancelParticipation(@Path("challengeId") int challengeId, @Query("subscription") int subscriptionId);

    @GET("v1/api/Gamification/Experience/{id}")
    @Headers("UseAuthToken: true")
    Call<Experience> getExperience(@Path("id") int id);

    @POST("v1/api/Gamification/Actions/{actionId}")
    @Headers("UseAuthToken: true")
    Call<Void> setActionPerformed(@Path("actionId") int actionId);

    @GET("v1/api/Gamification/Players/{id}")
    @Headers("UseAuthToken: true")
    Call<GZonePlayer> getGZonePlayer(@Path("id") int id);

    @GET("v1/api/GamificationZone/Levels")
    @Headers("UseAuthToken: true")
    Call<List<GZoneExperienceLevel>> getGZoneExperienceLevels();

    @GET("v1/api/Gamification/Players/{playerId}/Games")
    @Headers("UseAuthToken: true")
    Call<List<GZoneGame>> getGZoneGames(@Path("playerId") int playerId);

    @GET("v1/api/Gamification/Games/{gameId}/Rounds")
    @Headers("UseAuthToken: true")
    Call<List<GZoneRound>> getGZoneRounds(@Path("gameId") int gameId);

    /**
     * type is a boxed Integer, so null drops the query pair; the image arrives as a raw
     * ResponseBody that the caller must read and close.
     */
    @GET("v1/api/Gamification/Images/{id}")
    @Headers("UseAuthToken: true")
    Call<ResponseBody> getGZoneImage(@Path("id") String id, @Query("type") Integer type);

    // --- beacons, activities, firmware ---

    @GET("v1/api/Beacons")
    @Headers("UseAuthToken: true")
    Call<Object> getBeacons();

    @PUT("v1/api/Beacons/{tag}")
    @Headers("UseAuthToken: true")
    Call<Void> saveBeacon(@Path("tag") String tag, @Query("vehicleId") int vehicleId, @Query("accountGroupId") int accountGroupId,
        @Query("name") String name);

    /**
     * Uses the same path and query pairs as saveBeacon, with DELETE instead of PUT and without the
     * name.
     */
    @DELETE("v1/api/Beacons/{tag}")
    @Headers("UseAuthToken: true")
    Call<Void> removeBeacon(@Path("tag") String tag, @Query("vehicleId") int vehicleId, @Query("accountGroupId") int accountGroupId);

    @GET("v1/api/Subscriptions/{subscription}/Beacon")
    @Headers("UseAuthToken: true")
    Call<Object> getRecordingBeacon(@Path("subscription") int subscription);

    @POST("v1/api/Subscriptions/{vehicleId}/SetBeacon/{tag}")
    @Headers("UseAuthToken: true")
    Call<Void> setRecordingBeacon(@Path("vehicleId") int vehicleId, @Path("tag") String tag,
        @Query("accountGroupId") int accountGroupId, @Query("activityId") int activityId);

    /**
     * SetBeacon and RemoveBeacon take identical arguments; here vehicleId fills a path
     * placeholder, whereas saveBeacon and removeBeacon send it as a query pair.
     */
    @POST("v1/api/Subscriptions/{vehicleId}/RemoveBeacon/{tag}")
    @Headers("UseAuthToken: true")
    Call<Void> removeRecordingBeacon(@Path("vehicleId") int vehicleId, @Path("tag") String tag,
        @Query("accountGroupId") int accountGroupId, @Query("activityId") int activityId);

    /**
     * The timestamp and the battery level are ready-made Strings, so their formats are set by the
     * caller.
     */
    @PUT("v1/api/Beacons/{tag}/BatteryState")
    @Headers("UseAuthToken: true")
    Call<Void> updateBeaconBatteryStatus(@Path("tag") String tag, @Query("vehicleId") int vehicleId,
        @Query("accountGroupId") int accountGroupId, @Query("reportedOn") String readingTimestamp,
        @Query("batteryLevel") String batteryLevel);

    @PUT("v1/api/Beacons/{id}/Firmware")
    @Headers("UseAuthToken: true")
    Call<Void> updateBeaconFirmware(@Path("id") int id, @Query("version") String version);

    /**
     * All three query values are Strings; a null one drops its pair.
     */
    @GET("v1/api/Firmware/Latest")
    @Headers("UseAuthToken: true")
    Call<Firmware> firmwareUpdateAvailable(@Query("deviceModel") String deviceModel, @Query("language") String language,
        @Query("languagePrimaryHW") String languagePrimaryHW);

    @Streaming
    @GET("v1/api/Firmware/File")
    @Headers("UseAuthToken: true")
    Call<ResponseBody> downloadFirmwareFile(@Query("deviceModel") String deviceModel, @Query("language") String language,
        @Query("languagePrimaryHW") String languagePrimaryHW);

    @GET("v1/api/Users/Activities")
    @Headers("UseAuthToken: true")
    Call<Object> getUserActivities();

    @POST("v1/api/Users/Activities")
    @Headers("UseAuthToken: true")
    Call<Void> addUserActivity(@Query("activity") String activity);

    @DELETE("v1/api/Users/Activities")
    @Headers("UseAuthToken: true")
    Call<Void> removeUserActivity(@Query("activity") String activity);

    /**
     * The four Activities calls share one path and differ by HTTP method; the last three pass the
     * activity text as a query value.
     */
    @PUT("v1/api/Users/Activities")
    @Headers("UseAuthToken: true")
    Call<Void> renameUserActivity(@Query("activity") String activity);

    // --- places and rules ---

    @POST("v1/api/UserPlaces")
    @Headers("UseAuthToken: true")
    Call<UserPlace> createUserPlace(@Body UserPlace userPlace);

    /**
     * userId is a boxed Long; null leaves userId out of the query.
     */
    @GET("v1/api/UserPlaces")
    @Headers("UseAuthToken: true")
    Call<List<UserPlace>> getUserPlaces(@Query("userId") Long userId);

    @GET("v1/api/UserPlaces/{id}")
    @Headers("UseAuthToken: true")
    Call<UserPlace> getUserPlace(@Path("id") long userPlaceId);

    /**
     * The id in the path and the UserPlace in the body are separate arguments; nothing here ties
     * one to the other.
     */
    @PUT("v1/api/UserPlaces/{id}")
    @Headers("UseAuthToken: true")
    Call<UserPlace> updateUserPlace(@Body UserPlace userPlace, @Path("id") long userPlaceId);

    @DELETE("v1/api/UserPlaces/{id}")
    @Headers("UseAuthToken: true")
    Call<Void> deleteUserPlace(@Path("id") long userPlaceId);

    @POST("v1/api/PlaceRules")
    @Headers("UseAuthToken: true")
    Call<PlaceRule> createPlaceRule(@Body PlaceRule placeRule);

    /**
     * Either filter may be null, which drops that pair; with both null the bare PlaceRules path is
     * requested.
     */
    @GET("v1/api/PlaceRules")
    @Headers("UseAuthToken: true")
    Call<List<PlaceRule>> getPlaceRules(@Query("userId") Long userId, @Query("userPlaceId") Long userPlaceId);

    @GET("v1/api/PlaceRules/{id}")
    @Headers("UseAuthToken: true")
    Call<PlaceRule> getPlaceRule(@Path("id") long placeRuleId);

    @PUT("v1/api/PlaceRules/{id}")
    @Headers("UseAuthToken: true")
    Call<PlaceRule> updatePlaceRule(@Body PlaceRule placeRule, @Path("id") long placeRuleId);

    @DELETE("v1/api/PlaceRules/{id}")
    @Headers("UseAuthToken: true")
    Call<Void> deletePlaceRule(@Path("id") long placeRuleId);

    @GET("v1/api/PlaceRules/{id}/Activations")
    @Headers("UseAuthToken: true")
    Call<List<RuleActivation>> getRuleActivations(@Path("id") long ruleId);

    @POST("v1/api/RuleActivations")
    @Headers("UseAuthToken: true")
    Call<RuleActivation> activatePlaceRule(@Body RuleActivation ruleActivation);

    @GET("v1/api/PlaceRules/{id}/EffectiveStatus")
    @Headers("UseAuthToken: true")
    Call<RuleEffectiveStatus> getRuleEffectiveStatus(@Path("id") long ruleId);

    /**
     * Each filter entry becomes a query pair; an empty map requests the bare path.
     */
    @GET("v1/api/Agreements")
    @Headers("UseAuthToken: true")
    Call<Agreements> getAgreements(@QueryMap Map<String, String> filters);

    // --- profile image ---

    @GET("v1/api/Files/users/{userName}/profileImage/Exists")
    @Headers("UseAuthToken: true")
    Call<Boolean> checkAvatar(@Path("userName") String userName);

    @POST("v1/api/Files/users/{userName}/profileImage")
    @Headers("UseAuthToken: true")
    Call<Void> uploadAvatar(@Path("userName") String userName, @Body MultipartBody body);

    /**
     * The image is returned as an unconverted ResponseBody that the caller must close after
     * reading.
     */
    @GET("v1/api/Files/users/{userName}/profileImage")
    @Headers("UseAuthToken: true")
    Call<ResponseBody> getAvatar(@Path("userName") String userName);

    @DELETE("v1/api/Files/users/{userName}/profileImage")
    @Headers("UseAuthToken: true")
    Call<Void> deleteAvatar(@Path("userName") String userName);

    // --- fuel log ---

    @GET("v1/api/Fuel/Configuration")
    @Headers("UseAuthToken: true")
    Call<FuelConfig> getFuelConfiguration(@Query("subscriptionId") long subscriptionId);

    /**
     * Shares the Configuration path with getFuelConfiguration; the POST answers with a FuelConfig.
     */
    @POST("v1/api/Fuel/Configuration")
    @Headers("UseAuthToken: true")
    Call<FuelConfig> createFuelConfiguration(@Body FuelConfig config);

    /**
     * start and end are ready-made Strings; subscriptionId is a primitive long and always sent.
     */
    @GET("v1/api/Fuel/Entries")
    @Headers("UseAuthToken: true")
    Call<List<FuelEntry>> getFuelEntries(@Query("subscriptionId") long subscriptionId, @Query("start") String start,
        @Query("end") String end);

    @POST("v1/api/Fuel/Entries")
    @Headers("UseAuthToken: true")
    Call<FuelEntry> addFuelEntry(@Body FuelEntry entry);

    @PUT("v1/api/Fuel/Entries/{id}")
    @Headers("UseAuthToken: true")
    Call<FuelEntry> updateFuelEntry(@Path("id") long id, @Body FuelEntry entry);

    /**
     * This DELETE is typed to return a FuelEntry, but a 204 or 205 answer yields a null body.
     */
    @DELETE("v1/api/Fuel/Entries/{id}")
    @Headers("UseAuthToken: true")
    Call<FuelEntry> deleteFuelEntry(@Path("id") long id);

    /**
     * Same parameters as getFuelEntries, with the results converted to FuelSummary.
     */
    @GET("v1/api/Fuel/Summaries")
    @Headers("UseAuthToken: true")
    Call<List<FuelSummary>> getFuelSummaries(@Query("subscriptionId") long subscriptionId, @Query("start") String start,
        @Query("end") String end);

    // --- image recognition, diagnostics ---

    @GET("v1/api/ImageRecognition/Account")
    @Headers("UseAuthToken: true")
    Call<Account> getUserAccount();

    @GET("v1/api/ImageRecognition/Sessions")
    @Headers("UseAuthToken: true")
    Call<SentSessionsResult> getSentSessions();

    /**
     * The HashMap is serialized by the converter as the request body, one entry per field.
     */
    @POST("v1/api/ImageRecognition/Sessions")
    @Headers("UseAuthToken: true")
    Call<Session> createImageRecognitionSession(@Body HashMap<String, Integer> requestData);

    @POST("v1/api/ImageRecognition/Sessions/{id}/Process")
    @Headers("UseAuthToken: true")
    Call<Void> startProcessingSessionImagesOnServer(@Path("id") String sessionId);

    @Multipart
    @POST("v1/api/ImageRecognition/Sessions/{id}/Images")
    @Headers("UseAuthToken: true")
    Call<Session> sendImageRecognitionPicture(@Path("id") String sessionId, @Part MultipartBody.Part image,
        @QueryMap HashMap<String, String> data);

    @GET("v1/api/ImageRecognition/Sessions/{id}/Images")
    @Headers("UseAuthToken: true")
    Call<List<ServerSession>> getSentSessionImages(@Path("id") String sessionId);

    /**
     * No fixed headers here, so neither UseAuthToken nor Content-Type is set by this method;
     * Retrofit supplies the multipart content type.
     */
    @Multipart
    @POST
    Call<Void> sendProactiveLog(@Url String url, @Part MultipartBody.Part filePart);

    // --- tenant specific: BankID, Restrata, Europ Assistance, Macif ---

    @POST("v1/api/BankId/Orders")
    Call<BankIdOrder> createBankIdOrder(@Body BankIdAuthData body);

    /**
     * Like createBankIdOrder, the order calls carry no UseAuthToken header.
     */
    @GET("v1/api/BankId/Orders/{id}")
    Call<BankIdOrder> checkBankIdOrder(@Path("id") String id);

    /**
     * This DELETE answers with a BankIdOrder rather than Void, so its body is converted.
     */
    @DELETE("v1/api/BankId/Orders/{id}")
    Call<BankIdOrder> cancelBankIdOrder(@Path("id") String id);

    /**
     * licensePlate is URL-encoded into the path, e.g. "AB 123" becomes AB%20123.
     */
    @GET("v1/api/Restrata/{licensePlate}/LeasingServices")
    @Headers("UseAuthToken: true")
    Call<List<RestrataLeasingService>> getRestrataLeasingServices(@Path("licensePlate") String licensePlate);

    @GET("v1/api/Restrata/{licensePlate}/UpcomingService")
    @Headers("UseAuthToken: true")
    Call<RestrataLeasingService> getRestrataUpcomingService(@Path("licensePlate") String licensePlate);

    @GET("v1/api/Restrata/{licensePlate}/Finance")
    @Headers("UseAuthToken: true")
    Call<RestrataFinance> getRestrataFinance(@Path("licensePlate") String licensePlate);

    @POST("v1/api/EuropAssistance/Request")
    @Headers("UseAuthToken: true")
    Call<AssistanceSession> requestAssistance(@Body AssistanceRequestBody body);

    @GET("v1/api/EuropAssistance/{policyNumber}")
    @Headers("UseAuthToken: true")
    Call<AssistanceSession> getAssistance(@Path("policyNumber") String policyNumber);

    /**
     * policyNumber is a path value, so a null one throws while the request is built.
     */
    @POST("v1/api/EuropAssistance/{policyNumber}/Complete")
    @Headers("UseAuthToken: true")
    Call<CompleteAssistanceResult> completeAssistance(@Path("policyNumber") String policyNumber);

    @POST("v1/api/Macif/Authenticate")
    Call<AuthenticationResult> authenticateMacif(@Body MacifCode body);

    /**
     * The two authentication steps carry no UseAuthToken header, unlike the settings and unit
     * calls after them.
     */
    @POST("v1/api/Macif/CompleteAuthentication")
    Call<ExistingUser> completeMacifAuthentication(@Body CompleteAuthenticationData body);

    @GET("v1/api/Macif/Settings")
    @Headers("UseAuthToken: true")
    Call<MacifSettings> getMacifSettings();

    @POST("v1/api/Macif/Policies/{policyId}/RequestUnit")
    @Headers("UseAuthToken: true")
    Call<RequestUnitResult> requestUnit(@Path("policyId") long policyId, @Body RequestUnitBody body);

    /**
     * Same body type as requestUnit, sent to the ReturnUnit path; only the status comes back.
     */
    @POST("v1/api/Macif/Policies/{policyId}/ReturnUnit")
    @Headers("UseAuthToken: true")
    Call<Void> returnUnit(@Path("policyId") long policyId, @Body RequestUnitBody body);
}

/*
 * Wraps the portal's Retrofit service with one configured OkHttp client and Gson instance, and
 * runs nearly every request through makeRequest, which checks connectivity, enqueues the call,
 * maps HTTP status codes to ServiceError values and hands a ServiceResponse to the caller's
 * callback. A 401 or 403 can trigger a silent re-login with the credentials stored in
 * PreferencesHelper, followed by a single retry of a cloned call; if that login fails, a logout
 * broadcast is sent. Login stores a bearer token that the headers interceptor attaches to requests
 * marked with a UseAuthToken header. The user load that follows a full login caches vehicles,
 * chooses a selected vehicle and merges contact data. Most other methods only build query
 * parameters or request bodies from their arguments and stored preferences, then pass the result
 * through unchanged.
 */
package com.veldevan.portalapiclient;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.veldevan.common.models.BufferedTripConfirmResponse;
import com.veldevan.portalapiclient.db.UserVehicleRepository;
import com.veldevan.portalapiclient.interaction.LiveEventUtils;
import com.veldevan.portalapiclient.interaction.SDHelper;
import com.veldevan.portalapiclient.models.AcceptedShare;
import com.veldevan.portalapiclient.models.Agreements;
import com.veldevan.portalapiclient.models.AnalyticsExpression;
import com.veldevan.portalapiclient.models.AuthToken;
import com.veldevan.portalapiclient.models.Badge;
import com.veldevan.portalapiclient.models.BankIdOrder;
import com.veldevan.portalapiclient.models.Cashback;
import com.veldevan.portalapiclient.models.Challenge;
import com.veldevan.portalapiclient.models.Contacts;
import com.veldevan.portalapiclient.models.DashboardStatistics;
import com.veldevan.portalapiclient.models.DateRangeSpan;
import com.veldevan.portalapiclient.models.DrivingFeedback;
import com.veldevan.portalapiclient.models.DrivingSummary;
import com.veldevan.portalapiclient.models.DtcResponse;
import com.veldevan.portalapiclient.models.EntityList;
import com.veldevan.portalapiclient.models.Event;
import com.veldevan.portalapiclient.models.Experience;
import com.veldevan.portalapiclient.models.Firmware;
import com.veldevan.portalapiclient.models.InsuredPerson;
import com.veldevan.portalapiclient.models.InsuredVehicle;
import com.veldevan.portalapiclient.models.Notification;
import com.veldevan.portalapiclient.models.NotificationDetails;
import com.veldevan.portalapiclient.models.ODataResponse;
import com.veldevan.portalapiclient.models.Odometer;
import com.veldevan.portalapiclient.models.PolicyVehicleUnits;
import com.veldevan.portalapiclient.models.PortalExceptionEvent;
import com.veldevan.portalapiclient.models.QuoteDetails;
import com.veldevan.portalapiclient.models.RegisterWithInvitationResult;
import com.veldevan.portalapiclient.models.RegisterWithPolicyNumber;
import com.veldevan.portalapiclient.models.RegisterWithShareCode;
import com.veldevan.portalapiclient.models.RegistrationInvite;
import com.veldevan.portalapiclient.models.RequestUnitResult;
import com.veldevan.portalapiclient.models.ResultList;
import com.veldevan.portalapiclient.models.Rule;
import com.veldevan.portalapiclient.models.ScoreInterval;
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
import com.veldevan.portalapiclient.models.poi.Geometry;
import com.veldevan.portalapiclient.models.poi.PlaceRule;
import com.veldevan.portalapiclient.models.poi.PoiGeometryTypeAdapter;
import com.veldevan.portalapiclient.models.poi.RuleActivation;
import com.veldevan.portalapiclient.models.poi.RuleEffectiveStatus;
import com.veldevan.portalapiclient.models.poi.UserPlace;
import com.veldevan.portalapiclient.models.post_body.BankIdAuthData;
import com.veldevan.portalapiclient.models.post_body.BookServiceJob;
import com.veldevan.portalapiclient.models.post_body.PasswordChange;
import com.veldevan.portalapiclient.models.post_body.PasswordResetWithCode;
import com.veldevan.portalapiclient.models.post_body.PushConfigBody;
import com.veldevan.portalapiclient.models.post_body.RegisterWithInvitationBody;
import com.veldevan.portalapiclient.models.post_body.RegistrationBody;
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

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import timber.log.Timber;

class RestClientCore {

    /**
     * Prepended by updateAuthToken so that the cached and stored token is already a complete
     * Authorization header value; an access token abc becomes "Bearer abc".
     */
    private static final String TOKEN_PREFIX = "Bearer ";
    /**
     * Retrofit proxy built once in the constructor; every request method creates its Call from
     * this instance, so all calls share the same client, cache and interceptors.
     */
    private PortalApiService mPortalApiService;
    /**
     * Used for the connectivity check, error text lookup, string resources, the local logout
     * broadcast and SDHelper construction.
     */
    private Context mContext;
    private static final String LOG_TAG = "RestClientCore";
    /**
     * Supplies the portal exception channel that makeRequest posts to for each HTTP response it
     * completes itself, successful or not.
     */
    private LiveEventUtils liveEventUtils;
    /**
     * Last InsuredPerson loaded by handleAuthenticateResponse or supplied through setUserData; it
     * is attached to every PortalExceptionEvent, so events posted before either of those runs
     * carry null.
     */
    private InsuredPerson user;
    /**
     * In-memory Authorization value including the Bearer prefix; getAuthToken fills it lazily from
     * preferences, and updateAuthToken and setUserData replace it.
     */
    private String mToken;
    /**
     * Current user's contact details; after a successful user load it is never null, because an
     * empty Contacts is substituted, and its blank fields may have been filled from the selected
     * vehicle's policy customer.
     */
    private Contacts mUserContacts;

    /**
     * Builds the service at construction time, so the base URL, app id and version name from the
     * configuration are fixed for the lifetime of this instance.
     */
    RestClientCore(Context context, PortalClientConfiguration configuration) {
        mContext = context;
        mPortalApiService = initPortalApiService(context, configuration);
        liveEventUtils = new LiveEventUtils();
    }

    /**
     * The repository is keyed by the user id currently in preferences, the same key that
     * setInsuredVehicleList and handleAuthenticateResponse use when caching, so a different stored
     * id yields a different list.
     */
    List<InsuredVehicle> getInsuredVehicleList() {
        return UserVehicleRepository.INSTANCE.getVehicles(PreferencesHelper.getInstance().getUserId());
    }

    /**
     * Caches under the user id stored in preferences at call time; calling this before the id is
     * stored files the list under whatever id is stored then.
     */
    void setInsuredVehicleList(List<InsuredVehicle> list) {
        UserVehicleRepository.INSTANCE.cacheInsuredVehicles(PreferencesHelper.getInstance().getUserId(), list);
    }

    /**
     * Registers three custom deserializers, then two converter factories. Retrofit consults
     * converter factories in the order added, so String and primitive bodies are handled as plain
     * scalars and every other type falls through to the Gson converter.
     */
    private PortalApiService initPortalApiService(Context context, PortalClientConfiguration configuration) {
        Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                // The pattern has no zone or fractional seconds. DateFormat.parse(String) reads
                // from the start and need not consume the whole text, so a value with extra
                // characters after the seconds still yields its leading date and time.
                final DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                @Override
                public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                    try {
                        // SimpleDateFormat is not thread-safe and this one instance is shared by
                        // every Date field Gson deserializes, so each parse is done while holding
                        // its lock.
                        synchronized (df) {
                            return df.parse(json.getAsString());
                        }
                    }
                    catch (ParseException e) {
                        // A value that does not match the pattern is only logged; the method then
                        // returns null, so that field ends up null while the rest of the response
                        // still deserializes.
                        e.printStackTrace();
                    }
                    return null;
                }
            })
            .registerTypeAdapter(DateTime.class, new DateDeserializer())
            .registerTypeAdapter(Geometry.class, new PoiGeometryTypeAdapter())
            .create();
        // The base URL comes from the configuration and the client gets the app id and version
        // name used for the X-Client headers.
        return new Retrofit.Builder()
            .baseUrl(configuration.getBaseUrl())
            .client(configureHttpClient(context, configuration.getAppId(),
                configuration.getVersionName()))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(PortalApiService.class);
    }

    /**
     * Application interceptors run in the order added and before OkHttp's cache: the offline cache
     * interceptor first adjusts cache headers, then the headers interceptor adds client headers
     * and the token, then the logger records the outgoing request. The network interceptor runs
     * after the cache and only for requests that really reach the network, so it can rewrite
     * response caching headers before the cache stores the response.
     */
    private OkHttpClient configureHttpClient(final Context context, final String clientIdentifier, final String clientVersion) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs only request and response lines with sizes and timing, not headers or bodies,
        // so the Authorization header does not appear in these logs.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        File cacheDir = new File(context.getApplicationContext().getCacheDir(), "responses");
        // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache in a "responses" folder under the
        // application cache directory; OkHttp evicts older entries beyond that size.
        final Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);

        // 28 days = 2,419,200 seconds; how far past its freshness an entry may be and still be
        // served when offline.
        final long MAX_STALE = TimeUnit.DAYS.toSeconds(28);
        // 30 minutes = 1,800 seconds; the freshness lifetime written onto responses of requests
        // that ask to be cached.
        final long maxAge = TimeUnit.MINUTES.toSeconds(30);

        Interceptor cacheResponseInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Boolean.valueOf returns false for a missing header and true only for "true"
                // ignoring case, so only requests that carry SaveResponseInCache with that value
                // get the rewritten response headers.
                if (Boolean.valueOf(request.header("SaveResponseInCache"))) {
                    Response originalResponse = chain.proceed(request);
                    return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "max-age=" + maxAge)
                        .build();
                }
                else {
                    return chain.proceed(request);
                }
            }
        };

        Interceptor offlineCacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Records whether this request has just evicted its own cached entry, so that the
                // offline rule below does not force a cache-only read of that entry.
                boolean invalidated = false;
                if (Boolean.valueOf(request.header("InvalidateCache"))) {
                    // The full URL string, query included, is compared with each entry from
                    // cache.urls(); only exact string matches are evicted, so the same path with
                    // different parameters stays cached.
                    String urlToInvalidate = request.url().toString();
                    request = request.newBuilder()
                        .removeHeader("InvalidateCache")
                        .build();
                    // The iterator from Cache.urls() supports remove(), which deletes that entry
                    // from the disk cache, so the request below cannot be answered from the
                    // evicted response.
                    Iterator iterator = cache.urls();
                    while (iterator.hasNext()) {
                        if (urlToInvalidate.equals((String)iterator.next())) {
                            iterator.remove();
                        }
                    }
                    invalidated = true;
                }
                // The UseOfflineCache marker is only meaningful to this client and is stripped
                // before the request goes further.
                if (Boolean.valueOf(request.header("UseOfflineCache"))) {
                    request = request.newBuilder()
                        .removeHeader("UseOfflineCache")
                        .build();
                    // With no connectivity and no fresh eviction, only-if-cached with max-stale
                    // tells the cache to answer from disk even if the entry is up to 28 days
                    // stale; when nothing is cached OkHttp returns a synthetic 504 instead of
                    // touching the network, and makeRequest routes that code to ServiceErrorUtil.
                    if (!invalidated && !RestClientUtils.isNetworkAvailable(context)) {
                        request = request.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + MAX_STALE)
                            .build();
                    }
                }
                return chain.proceed(request);
            }
        };

        Interceptor headersInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // header() replaces any value of the same name, so these four headers are set on
                // every request regardless of what the service method declared; the language is
                // read fresh on each request.
                Request.Builder builder = originalRequest.newBuilder()
                    .header("Content-Type", "application/json")
                    .header("X-UI-Language", Utils.getSystemLanguage())
                    .header("X-Client", clientIdentifier)
                    .header("X-Client-Version", clientVersion);
                // Service methods opt into authentication with a UseAuthToken header; the marker
                // is removed and the Authorization value is read through getAuthToken at send
                // time, so a cloned call rerun after a token refresh goes out with the new token.
                if (Boolean.valueOf(originalRequest.header("UseAuthToken"))) {
                    builder = builder.removeHeader("UseAuthToken")
                        .header("Authorization", getAuthToken());
                }
                return chain.proceed(builder.build());
            }
        };

        // 45-second connect and read timeouts; a timeout surfaces in makeRequest's onFailure as
        // SERVER_CONNECTION_ERROR.
        return new OkHttpClient.Builder()
            .cache(cache)
            .addNetworkInterceptor(cacheResponseInterceptor)
            .addInterceptor(offlineCacheInterceptor)
            .addInterceptor(headersInterceptor)
            .addInterceptor(httpLoggingInterceptor)
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .build();
    }

    /**
     * Default overload: a 401 or 403 triggers one re-login with stored credentials and one retry.
     * Most data methods below use it; login, registration and a few others pass false explicitly.
     */
    private void makeRequest(final Call requestCall, final ServiceCallback<ServiceResponse<?>> callback) {
        makeRequest(requestCall, true, callback);
    }

    /**
     * Shared request runner. Each path ends in exactly one callback call: no network, a mapped
     * server response, a transport failure, or the re-authentication path, which reports on its
     * own. Retrofit on Android delivers enqueue callbacks on the main thread by default, so
     * callbacks run there. The raw Call and Callback types leave the result as Object; callers
     * cast getResult() to the type their service method declares.
     */
    private void makeRequest(final Call requestCall, final boolean repeatIfAuthorizationError, final ServiceCallback<ServiceResponse<?>> callback) {
        // Checked before enqueueing, so with no connectivity the call is never executed, no cache
        // lookup happens and no PortalExceptionEvent is posted.
        if (!RestClientUtils.isNetworkAvailable(mContext)) {
            callback.onResult(new ServiceResponse<>(ServiceError.NO_INTERNET_CONNECTION, null));
            return;
        }
        requestCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, retrofit2.Response response) {
                int responseCode = response.code();
                // URL of the request actually sent, after interceptors, which can differ from the
                // original one by removed marker headers but not by path.
                String url = response.raw().request().url().toString();
                // Measured from when OkHttp sent the request to when this callback runs, so it
                // also covers body conversion and the hop to the callback thread.
                long requestDuration = System.currentTimeMillis() - response.raw().sentRequestAtMillis();
                Timber.i("Response URL: " + url + " code: " + responseCode + " (" + requestDuration + " ms)");

                ServiceError error = ServiceError.NO_ERROR;
                Object entity = null;
                boolean isFromCache = false;
                String errorMessage = null;
                // isSuccessful covers status codes 200 to 299; a 2xx with no body, such as 204,
                // leaves entity null and isFromCache false.
                if (response.isSuccessful()) {
                    error = ServiceError.NO_ERROR;
                    if (response.body() != null)
                    {
                        entity = response.body();
                        // True only when the response came wholly from cache with no network
                        // response, as in an offline only-if-cached hit; a conditional request the
                        // server revalidated has both parts and counts as a network response.
                        isFromCache = response.raw().cacheResponse() != null && response.raw().networkResponse() == null;
                    }
                    if (response.body() != null) {
                        Timber.i("Response successful: " + response.body());
                    }
                    else {
                        Timber.i("Response successful: " + response.raw().message());
                    }
                }
                else if (responseCode == 401 || responseCode == 403) {
                    error = ServiceError.AUTHENTICATION_ERROR;
                    errorMessage = getReadableErrorMessage(response.errorBody());
                    // With retries allowed, the outcome is left entirely to repeatAuthAndRequest;
                    // returning early means no event is posted and the callback is not called
                    // twice.
                    if (repeatIfAuthorizationError) {
                        repeatAuthAndRequest(requestCall, callback);
                        return;
                    }
                } else if (responseCode == 409) {
                    error = ServiceError.DUPLICATE_REQUEST;
                } else if (responseCode == 404) {
                    error = ServiceError.NOT_FOUND;
                } else {
                    // Every other status, such as 400, 5xx or the 504 produced for a missing
                    // offline cache entry, is decoded by ServiceErrorUtil into a code plus an
                    // optional message.
                    Pair<ServiceError, String> serviceError = ServiceErrorUtil.INSTANCE.extractError(response);
                    error = serviceError.getFirst();
                    errorMessage = serviceError.getSecond();
                    Timber.i("Error message:" + errorMessage);
                }

                // Any error still without a message gets the localized text for its code, so
                // callers can show getErrorMessage() for failures without a null check of their
                // own.
                if (errorMessage == null && error != ServiceError.NO_ERROR) {
                    errorMessage = ServiceError.getErrorText(mContext, error);
                }

                // Observers get the URL, status code and a result carrying the same values as the
                // caller's, built as a separate ServiceResponse object.
                PortalExceptionEvent event = new PortalExceptionEvent(user,
                    url, responseCode,
                    new ServiceResponse<>(entity, isFromCache, error, errorMessage));
                liveEventUtils.getLivePortalException().postValue(event);

                callback.onResult(new ServiceResponse<>(entity, isFromCache, error, errorMessage));
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Timber.i("onFailure: " + t);
                callback.onResult(new ServiceResponse<>(
                    ServiceError.SERVER_CONNECTION_ERROR,
                    ServiceError.getErrorText(mContext, ServiceError.SERVER_CONNECTION_ERROR)));
            }
        });
    }

    /**
     * Consumes the error body and maps one exact server message to a localized resource string.
     * Any other text, a null body or a read failure yields null, which leaves makeRequest to fall
     * back to the generic text for the error code.
     */
    private String getReadableErrorMessage(ResponseBody responseBodyErr) {
        try {
            if (responseBodyErr != null) {
                String bodyStr = responseBodyErr.string();
                if ("Feature is not available. Please contact Scope Technology support.".equals(bodyStr))
                    return mContext.getString(R.string.feature_not_available_error);
            }
        }
        catch (IOException | JsonParseException err) {
            Log.e(LOG_TAG, "ErrorBody parsing failure");
        }
        return null;
    }

    /**
     * Logs in again with the username and password stored in preferences, passing tokenExpired as
     * true so standardAuth refreshes only the token and skips reloading the user. A Retrofit Call
     * can run only once, so success reruns a clone of the original call with retries disabled,
     * which makes a second 401 or 403 come back as AUTHENTICATION_ERROR instead of looping.
     */
    private void repeatAuthAndRequest(final Call requestCall, final ServiceCallback<ServiceResponse<?>> callback) {
        String username = PreferencesHelper.getInstance().getUsername();
        String password = PreferencesHelper.getInstance().getPassword();
        standardAuth(username, password, true, new ServiceCallback<ServiceResponse<InsuredPerson>>() {
            @Override
            public void onResult(ServiceResponse<InsuredPerson> result) {
                if (result.isSuccessful()) {
                    makeRequest(requestCall.clone(), false, callback);
                }
                else {
                    // The caller hears about the failure before the logout broadcast is sent, with
                    // a null message so makeRequest's generic text is not used here.
                    callback.onResult(new ServiceResponse<Object>(ServiceError.AUTHENTICATION_ERROR, null));
                    String loginErrorMsg = result.getErrorMessage();
                    // The broadcast reason prefers the server's message and otherwise uses the
                    // localized text for the login error code.
                    if (loginErrorMsg == null) {
                        loginErrorMsg = ServiceError.getErrorText(mContext, result.getErrorCode());
                    }
                    initiateLogout("Failed to refresh token: " + loginErrorMsg);
                }
            }
        });
    }

    /**
     * Without the vehicle check, a non-empty token is enough. With it, the token must be present
     * and either a selected vehicle id is stored or the cached vehicle list is non-empty; && binds
     * tighter than ||, so each alternative carries its own token test. A token, no selected id and
     * two cached vehicles gives true; no token always gives false.
     */
    boolean isLoggedIn(boolean userVehicleCheck) {
        boolean notLoggedIn = TextUtils.isEmpty(getAuthToken());
        if (userVehicleCheck) {
            // not rely just on the token but check for a vehicle ID as well
            return !notLoggedIn && !TextUtils.isEmpty(PreferencesHelper.getInstance().getSelectedVehicleId())
                || !notLoggedIn && !getInsuredVehicleList().isEmpty();// additional check for empty car list
        } else {
            return !notLoggedIn;
        }
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process see
     * the logout and the reason string in the extra.
     */
    private void initiateLogout(String reason) {
        Intent logoutIntent = new Intent("com.veldevan.LOGOUT_BROADCAST")
            .putExtra("com.veldevan.LOGOUT_REASON", reason);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(logoutIntent);
    }

    /**
     * Full login: stores the token, username and password, then loads the user and vehicles before
     * the callback sees a result.
     */
    void standardAuth(final String username, final String password, final ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        standardAuth(username, password, false, callback);
    }

    /**
     * Posts a password grant as a form-style string with retries disabled, since a 401 here means
     * rejected credentials and re-login would reuse the same pair. On success the token is stored
     * in both cases. A full login, with tokenExpired false, also stores credentials and continues
     * into handleAuthenticateResponse. A refresh, and any failure, answers the callback directly
     * with only the login's error code and message.
     */
    private void standardAuth(final String username, final String password, final boolean tokenExpired, final ServiceCallback<ServiceResponse<InsuredPerson>> callback) {

        RequestBody body = RequestBody.create(MediaType.parse("text/plain"),
            "grant_type=password&password=" + formEncode(password) + "&username=" + formEncode(username));
        makeRequest(mPortalApiService.authenticate(body), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse<?> response) {
                if (response.isSuccessful()) {
                    AuthToken token = ((AuthToken)response.getResult());
                    // A successful reply with no parsed token leaves the previous token in place
                    // and still continues.
                    if (token != null) {
                        updateAuthToken(token.getAccessToken());
                    }
                    if (!tokenExpired) {
                        PreferencesHelper prefs = PreferencesHelper.getInstance();
                        // The username returned with the token wins over the one typed, so later
                        // silent re-logins use the server's canonical name; the typed password is
                        // stored as is.
                        if (token != null && token.getUserName() != null) {
                            prefs.storeUsername(token.getUserName());
                        }
                        prefs.storePassword(password);
                        // The user load runs with retries disabled and expand set, and becomes the
                        // final result of the login.
                        handleAuthenticateResponse(false, true, callback);
                        return;
                    }
                }
                // Reached on failure and after a token-only refresh; no InsuredPerson is attached
                // in either case.
                callback.onResult(new ServiceResponse<InsuredPerson>(response.getErrorCode(), response.getErrorMessage()));
            }
        });
    }

    /**
     * String.valueOf turns null into the text "null", so a null argument is sent as those four
     * letters. Java guarantees UTF-8 support, so the wrapped exception is not expected in
     * practice.
     */
    private static String formEncode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Loads the current user, with expand passed through to the user endpoint, and turns the reply
     * into local state: user id and unit preferences, contacts, the cached vehicle list, the
     * selected vehicle and the vehicle handed to SDHelper. A user without vehicles is rejected
     * with NO_VEHICLES and a logout broadcast.
     */
    private void handleAuthenticateResponse(final boolean repeatOnAuthError, final boolean expand,
        final ServiceCallback<ServiceResponse<InsuredPerson>> callback) {

        makeRequest(mPortalApiService.getUser(expand), repeatOnAuthError, new ServiceCallback<ServiceResponse<?>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResult(ServiceResponse response) {

                PreferencesHelper prefsHelper = PreferencesHelper.getInstance();

                if (response.isSuccessful()) {
                    // The field is overwritten even if the result is null, which clears the
                    // previous user before the no-vehicles branch below.
                    user = (InsuredPerson)response.getResult();
                    if (user != null) {
                        // The user id must be stored before the vehicle cache below, which keys
                        // its entry by prefsHelper.getUserId(); reversing the order would file the
                        // vehicles under the previously stored id.
                        prefsHelper.storeUserId(user.getUserId());
                        prefsHelper.storeDistanceMeasure(user.getDistanceMeasure());
                        prefsHelper.storeFluidMeasure(user.getFluidMeasure());
                        prefsHelper.storeDefaultScore(user.getDefaultScore());
                        prefsHelper.storeCurrencyCode(user.getCurrencyCode());

                        // When the user has contacts, mUserContacts is that same object, so the
                        // merge below also changes the contacts inside the user.
                        mUserContacts = user.getContacts();
                        if (mUserContacts == null) {
                            mUserContacts = new Contacts();
                        }

                        List<InsuredVehicle> vehicles = user.getInsuredVehicles();
                        // A null or empty vehicle list skips all vehicle and contact handling and
                        // drops to the NO_VEHICLES branch.
                        if (vehicles != null && !vehicles.isEmpty()) {

                            UserVehicleRepository.INSTANCE.cacheInsuredVehicles(prefsHelper.getUserId(), vehicles);

                            // the last vehicle with all permissions granted wins
                            InsuredVehicle selectedVehicle = null;
                            for (InsuredVehicle vehicle : vehicles) {
                                if (vehicle.userHasAllPermissionsGranted()) {
                                    selectedVehicle = vehicle;
                                }
                            }
                            if (selectedVehicle == null) {
                                selectedVehicle = vehicles.get(0);
                            }

                            // The selection is pushed into the PortalApiClient singleton, so this
                            // method also changes app-wide state, not only this instance.
                            PortalApiClient.getInstance().setSelectedVehicle(selectedVehicle);

                            // Each contact field is filled from the policy customer's contacts
                            // only when the user's value is null or empty: an empty phone with
                            // policy phone 123 becomes 123, while an email the user already has is
                            // kept.
                            if (selectedVehicle.getPolicyCustomer() != null) {
                                if (selectedVehicle.getPolicyCustomer().getContacts() != null) {
                                    Contacts policyContacts = selectedVehicle.getPolicyCustomer().getContacts();
                                    if (mUserContacts.phone == null || mUserContacts.phone.length() == 0) {
                                        mUserContacts.phone = policyContacts.phone;
                                    }
                                    if (mUserContacts.email == null || mUserContacts.email.length() == 0) {
                                        mUserContacts.email = policyContacts.email;
                                    }
                                    if (mUserContacts.address == null || mUserContacts.address.length() == 0) {
                                        mUserContacts.address = policyContacts.address;
                                    }
                                    if (mUserContacts.city == null || mUserContacts.city.length() == 0) {
                                        mUserContacts.city = policyContacts.city;
                                    }
                                    if (mUserContacts.companyName == null || mUserContacts.companyName.length() == 0) {
                                        mUserContacts.companyName = policyContacts.companyName;
                                    }
                                    if (mUserContacts.country == null || mUserContacts.country.length() == 0) {
                                        mUserContacts.country = policyContacts.country;
                                    }
                                    if (mUserContacts.firstName == null || mUserContacts.firstName.length() == 0) {
                                        mUserContacts.firstName = policyContacts.firstName;
                                    }
                                    if (mUserContacts.name == null || mUserContacts.name.length() == 0) {
                                        mUserContacts.name = policyContacts.name;
                                    }
                                    if (mUserContacts.mobilePhone == null || mUserContacts.mobilePhone.length() == 0) {
                                        mUserContacts.mobilePhone = policyContacts.mobilePhone;
                                    }
                                }
                            }
                            // Only non-null names are stored, so an empty string is still written
                            // but a null leaves the previous stored name untouched.
                            if (mUserContacts.firstName != null) {
                                prefsHelper.storeFirstName(mUserContacts.firstName);
                            }
                            if (mUserContacts.name != null) {
                                prefsHelper.storeLastName(mUserContacts.name);
                            }

                            // Unlike the selection above, the first vehicle passing both checks
                            // wins and the loop stops; with none qualifying SDHelper is never
                            // created.
                            InsuredVehicle sdSelectedVehicle = null;
                            for (InsuredVehicle vehicle : vehicles) {
                                if (vehicle.isSmartDriveVehicle() && vehicle.userHasAllPermissionsGranted()) {
                                    sdSelectedVehicle = vehicle;
                                    break;
                                }
                            }
                            if (sdSelectedVehicle != null) {
                                SDHelper sdHelper = new SDHelper(mContext);
                                sdHelper.smartDriveVehicleSelected(sdSelectedVehicle);
                            }

                            // The original response is forwarded, so the result is the
                            // InsuredPerson with contacts merged in.
                            callback.onResult(response);
                            return;
                        }
                    }
                    // Reached when the result is null or has no vehicles: the caller sees
                    // NO_VEHICLES and a logout broadcast follows, while the token stored during
                    // login is left in preferences.
                    callback.onResult(new ServiceResponse<>(ServiceError.NO_VEHICLES, null));
                    initiateLogout("SELF did not return vehicles.");
                }
                else {
                    // Stored login data is cleared only when isLoggedIn(true) is false, meaning no
                    // token or no vehicle information. A network error for a user with a token and
                    // cached vehicles keeps the credentials.
                    if (!isLoggedIn(true)) {
                        prefsHelper.clearLoginData();
                    }
                    callback.onResult(new ServiceResponse<InsuredPerson>(response.getErrorCode(), null));
                }
            }
        });
    }

    /**
     * Restores in-memory state without any network call and without writing to preferences. The
     * token is sent verbatim as the Authorization header, so it must already carry the Bearer
     * prefix.
     */
    void setUserData(String token, InsuredPerson user, Contacts userContacts) {
        mToken = token;
        this.user = user;
        mUserContacts = userContacts;
    }

    Contacts getUserContacts() {
        return mUserContacts;
    }

    /**
     * Registers and then performs a full login with the same credentials, so on success the
     * callback receives the loaded user. PARSE_ERROR is accepted alongside success, so the login
     * still runs when the registration reply was reported as a parse error.
     */
    void register(final User user, final ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        makeRequest(mPortalApiService.register(user), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse<?> response) {
                if (response.isSuccessful() || response.getErrorCode() == ServiceError.PARSE_ERROR) {
                    standardAuth(user.UserName, user.Password, callback);
                }
                else {
                    callback.onResult(new ServiceResponse<InsuredPerson>(response.getErrorCode(), null));
                }
            }
        });
    }

    /**
     * Same flow as register, but the device id from the registration body serves as the username
     * for the follow-up login.
     */
    void autoRegister(final RegistrationUser registrationUser, final String password, final ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        makeRequest(mPortalApiService.autoRegister(registrationUser), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse<?> response) {
                if (response.isSuccessful() || response.getErrorCode() == ServiceError.PARSE_ERROR) {
                    standardAuth(registrationUser.DeviceId, password, callback);
                }
                else {
                    callback.onResult(new ServiceResponse<InsuredPerson>(response.getErrorCode(), null));
                }
            }
        });
    }

    /**
     * The login credentials come from the server's reply, not from the request; an acceptable
     * status with a null result is reported as PARSE_ERROR with the original message.
     */
    void registerWithInvitation(RegisterWithInvitationBody registrationUser, final ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        makeRequest(mPortalApiService.registerWithInvitation(registrationUser), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse<?> response) {
                if (response.isSuccessful() || response.getErrorCode() == ServiceError.PARSE_ERROR) {
                    RegisterWithInvitationResult result = ((RegisterWithInvitationResult)response.getResult());
                    if (result == null) {
                        callback.onResult(new ServiceResponse<InsuredPerson>(ServiceError.PARSE_ERROR, response.getErrorMessage()));
                        return;
                    }
                    standardAuth(result.getUserName(), result.getPassword(), callback);
                }
                else {
                    callback.onResult(new ServiceResponse<InsuredPerson>(response.getErrorCode(), response.getErrorMessage()));
                }
            }
        });
    }

    /**
     * Three requests in sequence: a verification call with the applicant's details returns a
     * secret, a registration-invite call sends credentials plus that secret and a dated agreement,
     * and finally a full login. Every step has retries disabled, and a failure at any step returns
     * that step's code and message.
     */
    void heritageRegistration(final RegistrationBody registration, final ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        Map<String, String> filters = new HashMap<>();
        filters.put("FirstName", registration.getFirstName());
        filters.put("Surname", registration.getSurname());
        filters.put("PassportId", registration.getIdNumber());
        filters.put("Email", registration.getEmail());
        filters.put("Phone", registration.getPhone());
        filters.put("County", registration.getCounty());
        filters.put("Broker", registration.getBroker());
        filters.put("DeviceId", registration.getDeviceId());

        makeRequest(mPortalApiService.verifyTbyb(filters), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse<?> response) {
                if (response.isSuccessful() || response.getErrorCode() == ServiceError.PARSE_ERROR) {
                    if (response.getResult() == null) {
                        callback.onResult(new ServiceResponse<InsuredPerson>(ServiceError.PARSE_ERROR, response.getErrorMessage()));
                        return;
                    }
                    // The quote characters are stripped because the reply can arrive as a JSON
                    // string literal; a body "abc" in quotes becomes abc. Every quote in the value
                    // is removed, not just the outer pair.
                    String secret = ((String)response.getResult()).replace("\"", "");

                    final Map<String, String> filters = new HashMap<>();
                    filters.put("UserName", registration.getUsername());
                    filters.put("Password", registration.getPassword());
                    filters.put("ConfirmPassword", registration.getPassword());
                    filters.put("Secret1", secret);

                    // Locale.US keeps the digits ASCII whatever the device language. Today's date
                    // goes in year.month.day form into a one-property JSON object, sent as a
                    // string field.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.US);

                    JsonObject obj = new JsonObject();
                    obj.addProperty("PolicyTermsAndConditions", simpleDateFormat.format(new Date()));

                    filters.put("Agreements", obj.toString());

                    makeRequest(mPortalApiService.registrationInvites(filters), false, new ServiceCallback<ServiceResponse<?>>() {
                        @Override
                        public void onResult(ServiceResponse<?> response) {
                            if (response.isSuccessful() || response.getErrorCode() == ServiceError.PARSE_ERROR) {
                                standardAuth(registration.getUsername(), registration.getPassword(), callback);
                            }
                            else {
                                callback.onResult(new ServiceResponse<InsuredPerson>(response.getErrorCode(), response.getErrorMessage()));
                            }
                        }
                    });
                }
                else {
                    callback.onResult(new ServiceResponse<InsuredPerson>(response.getErrorCode(), response.getErrorMessage()));
                }
            }
        });
    }

    /**
     * The two flags are always opposite: logToBlackjack true sends false then true, and false
     * sends true then false. Re-authentication on 401 or 403 is enabled.
     */
    void getTrialStatus(String deviceId, boolean logToBlackjack , final ServiceCallback<ServiceResponse<?>> callback) {
        makeRequest(mPortalApiService.getTrialStatus(deviceId, !logToBlackjack, logToBlackjack), true, callback);
    }

    /**
     * Retries are disabled, so an expired token here comes back as AUTHENTICATION_ERROR without a
     * re-login.
     */
    void updateUserContactInformation(long userId, long policyId, UserContactInformation userContactInformation, final ServiceCallback<ServiceResponse<?>> callback) {
        makeRequest(mPortalApiService.updateUserContactInformation(userId, policyId, userContactInformation), false, callback);
    }

    /**
     * A null callback is allowed; the response is then simply dropped.
     */
    void requestUnit(long policyId, RequestUnitBody requestUnitData, final ServiceCallback<ServiceResponse<RequestUnitResult>> callback) {
        makeRequest(mPortalApiService.requestUnit(policyId, requestUnitData), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * The filter is the literal text Id+eq+ followed by the selected vehicle id, so id 42 gives
     * Id+eq+42; with no stored id, string concatenation appends the text null. Delivery person
     * data is requested through the expand argument.
     */
    void getDeliveryAddress(final ServiceCallback<ServiceResponse<ODataResponse<PolicyVehicleUnits>>> callback) {

        String policyVehicleUnitId = PreferencesHelper.getInstance().getSelectedVehicleId();
        String filter = "Id+eq+" + policyVehicleUnitId;

        makeRequest(mPortalApiService.getDeliveryAddress("Policy($expand=DeliveryPerson)", "json", filter), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Same body type as requestUnit, sent to the return endpoint; a null callback is tolerated.
     */
    void returnUnit(long policyId, RequestUnitBody requestUnitData, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.returnUnit(policyId, requestUnitData), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Looks up an invite by code alone with retries disabled; the second overload also sends an
     * email.
     */
    void getRegistrationInvite(String registrationCode, final ServiceCallback<ServiceResponse<RegistrationInvite>> callback) {
        makeRequest(mPortalApiService.getRegistrationInvite(registrationCode), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getRegistrationInvite(String registrationCode, String email, final ServiceCallback<ServiceResponse<RegistrationInvite>> callback) {
        makeRequest(mPortalApiService.getRegistrationInvite(registrationCode, email), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Requests one tenant setting selected by a fixed name through the name filter.
     */
    void getTrackingUrl(final ServiceCallback<ServiceResponse<TenantSetting>> callback) {
        final HashMap<String, String> filters = new HashMap<>();
        filters.put("name", "ChronopostTrackingUrl");
        makeRequest(mPortalApiService.getTenantSetting(filters), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);

            }
        });
    }

    /**
     * Retries disabled; the settings object is passed through unchanged.
     */
    void getMacifSettings(final ServiceCallback<ServiceResponse<MacifSettings>> callback) {
        makeRequest(mPortalApiService.getMacifSettings(), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The only caller of handleAuthenticateResponse that allows re-login, so an expired session
     * refreshes its token and reloads the user in one call.
     */
    void getUser(final ServiceCallback<ServiceResponse<InsuredPerson>> callback, boolean expandInsuredVehicles) {
        handleAuthenticateResponse(true, expandInsuredVehicles, callback);
    }

    /**
     * The prefix is added here, so callers pass the bare access token; the value is both cached
     * and persisted.
     */
    void updateAuthToken(String token) {
        mToken = TOKEN_PREFIX + token;
        PreferencesHelper.getInstance().storeToken(mToken);
    }

    void updateUsername(String username) {
        PreferencesHelper.getInstance().storeUsername(username);
    }

    void updatePassword(String password) {
        PreferencesHelper.getInstance().storePassword(password);
    }

    /**
     * Preferences are read only while the cached value is null; once loaded, a token written to
     * preferences by other code is not seen until updateAuthToken or setUserData replaces it.
     */
    String getAuthToken() {
        if (mToken == null) {
            mToken = PreferencesHelper.getInstance().getToken();
        }
        return mToken;
    }

    String getUsername() {
        return PreferencesHelper.getInstance().getUsername();
    }

    String getPassword() {
        return PreferencesHelper.getInstance().getPassword();
    }

    /**
     * From here on, most methods use the default overload of makeRequest and so get one re-login
     * and retry on 401 or 403.
     */
    void getDashboardStats(DateTime start, DateTime end, String policyVehicleUnitId, final ServiceCallback<ServiceResponse<DashboardStatistics>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder().policyVehicleUnitId(policyVehicleUnitId).startDate(start).endDate(end);
        makeRequest(mPortalApiService.getDashboardStats(paramsBuilder.build()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Both identifiers come from preferences at call time, so the result follows whichever vehicle
     * is selected then.
     */
    void getVehicleDetails(final ServiceCallback<ServiceResponse<VehicleDetails>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .policyVehicleUnitId(PreferencesHelper.getInstance().getSelectedVehicleId())
            .userId(PreferencesHelper.getInstance().getUserId());
        makeRequest(mPortalApiService.getVehicleDetails(paramsBuilder.build()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Uses the selected vehicle id from preferences as the only argument.
     */
    void getOdometer(final ServiceCallback<ServiceResponse<Odometer>> callback) {
        makeRequest(mPortalApiService.getOdometer(PreferencesHelper.getInstance().getSelectedVehicleId()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Uses the plain date-range parameters, while summary and score methods use the sort-key range
     * variant.
     */
    void getEvents(DateTime startDateTime, DateTime endDateTime, final ServiceCallback<ServiceResponse<EntityList<Event>>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .pvu(PreferencesHelper.getInstance().getSelectedVehicleId()).dateRange(startDateTime, endDateTime);
        makeRequest(mPortalApiService.getEvents(paramsBuilder.build()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The date arguments are passed as strings, unformatted here, so callers choose their format.
     */
    void getMZoneEvents(String policyVehicleUnitId, String startDateTime, String endDateTime, final ServiceCallback<ServiceResponse<MZoneDetailedTripResponse>> callback) {
        makeRequest(mPortalApiService.getMZoneEvents(policyVehicleUnitId, startDateTime, endDateTime), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The first boolean sent to the service is always true; only the last two flags come from the
     * caller.
     */
    void getDrivingSummary(DateRangeSpan span, DateTime clientDateTimeNow, DateTime start,
        DateTime end, boolean includeLast,  boolean includeSum, final ServiceCallback<ServiceResponse<DrivingSummary>> callback) {

        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .pvu(PreferencesHelper.getInstance().getSelectedVehicleId())
            .span(span).clientDateTime(clientDateTimeNow).sortKeyDateRange(start, end);
        makeRequest(mPortalApiService.getDrivingSummary(paramsBuilder.build(), true, includeLast, includeSum), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getCashback(boolean ascending, boolean useLatest, final ServiceCallback<ServiceResponse<List<Cashback>>> callback) {
        String policyVehicleUnitId = PreferencesHelper.getInstance().getSelectedVehicleId();
        // The current time is formatted with a numeric zone offset, such as +0200, and sent as the
        // reference date.
        String currentDate = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ssZ");
        // ascending is sent for two separate query parameters.
        makeRequest(mPortalApiService.getCashback(policyVehicleUnitId, currentDate, ascending, ascending, useLatest), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Forces the Custom span with an explicit sort-key range and the current client time; the
     * overload below uses the caller's span and time with no range.
     */
    void getScoreList(ScoreInterval interval, DateTime startDateTime, DateTime endDateTime, boolean includeAverage, boolean ascending, boolean includeLast, final ServiceCallback<ServiceResponse<ScoreList<ScoreListItem>>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .pvu(PreferencesHelper.getInstance().getSelectedVehicleId())
            .span(DateRangeSpan.Custom).interval(interval)
            .includeAvg(includeAverage).clientDateTimeNow().sortKeyDateRange(startDateTime, endDateTime);
        makeRequest(mPortalApiService.getScoreList(paramsBuilder.build(), ascending, ascending, includeLast), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * No date range is sent, so the period comes from span relative to clientDateTimeNow.
     */
    void getScoreList(DateRangeSpan span, ScoreInterval interval, DateTime clientDateTimeNow, boolean includeAverage, boolean ascending, boolean includeLast, final ServiceCallback<ServiceResponse<ScoreList<ScoreListItem>>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .pvu(PreferencesHelper.getInstance().getSelectedVehicleId()).span(span)
            .interval(interval).includeAvg(includeAverage)
            .clientDateTime(clientDateTimeNow);
        makeRequest(mPortalApiService.getScoreList(paramsBuilder.build(), ascending, ascending, includeLast), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });

    }

    /**
     * start and end are applied only for the Custom span; for other spans they are ignored and may
     * be null.
     */
    void getFeedback(DateRangeSpan span, DateTime start, DateTime end, boolean ascending, boolean includeLast, final ServiceCallback<ServiceResponse<ResultList<DrivingFeedback>>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .pvu(PreferencesHelper.getInstance().getSelectedVehicleId())
            .clientDateTimeNow().span(span);
        if (span == DateRangeSpan.Custom) {
            paramsBuilder.sortKeyDateRange(start, end);
        }
        makeRequest(mPortalApiService.getFeedback(paramsBuilder.build(), true, ascending, includeLast), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The selected vehicle id is sent as the subscription parameter here, not as pvu.
     */
    void getExpressions(DateTime start, DateTime end, boolean ascending, boolean includeLast, final ServiceCallback<ServiceResponse<ResultList<AnalyticsExpression>>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .subscription(PreferencesHelper.getInstance().getSelectedVehicleId())
            .clientDateTimeNow().sortKeyDateRange(start, end);
        makeRequest(mPortalApiService.getExpressions(paramsBuilder.build(), true, ascending, includeLast), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Targets the selected vehicle; the overload below takes an explicit id instead.
     */
    void getLastKnownPosition(final ServiceCallback<ServiceResponse<UnitLocation>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .pvu(PreferencesHelper.getInstance().getSelectedVehicleId());
        makeRequest(mPortalApiService.getLastKnownPosition(paramsBuilder.build()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getLastKnownPosition(String insuredVehicleId, final ServiceCallback<ServiceResponse<UnitLocation>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder().pvu(insuredVehicleId);
        makeRequest(mPortalApiService.getLastKnownPosition(paramsBuilder.build()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Notification list methods send no parameters, so the server chooses scope and limits.
     */
    void getNotifications(final ServiceCallback<ServiceResponse<List<Notification>>> callback) {
        makeRequest(mPortalApiService.getLastNotifications(), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getActiveNotifications(final ServiceCallback<ServiceResponse<List<Notification>>> callback) {
        makeRequest(mPortalApiService.getActiveNotifications(), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getImportantNotifications(final ServiceCallback<ServiceResponse<List<Notification>>> callback) {
        makeRequest(mPortalApiService.getImportantNotifications(), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * OData filter text with spaces, e.g. id 7 gives PolicyVehicleUnitId eq 7 and Active eq true;
     * results are ordered newest first by creation date.
     */
    void getDtcHistoryData(final ServiceCallback<ServiceResponse<DtcResponse>> callback) {
        String policyVehicleUnitId = PreferencesHelper.getInstance().getSelectedVehicleId();
        String filter = "PolicyVehicleUnitId eq " + policyVehicleUnitId
            + " and Active eq true";

        String orderBy = "DateCreated desc";

        makeRequest(mPortalApiService.getDtcHistoryData(filter, orderBy), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The enum constant name is sent, so renaming a ServiceJob.Status constant changes the
     * request.
     */
    void getServiceJobsByStatus(final ServiceJob.Status status, final ServiceCallback<ServiceResponse<List<ServiceJob>>> callback) {
        makeRequest(mPortalApiService.getServiceJobsByStatus(status.name()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getUpcomingServiceJobsForUser(final ServiceCallback<ServiceResponse<List<ServiceJob>>> callback) {
        makeRequest(mPortalApiService.getUpcomingServiceJobsForUser(), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getUpcomingServiceJobsForVehicle(final ServiceCallback<ServiceResponse<List<ServiceJob>>> callback) {
        String policyVehicleUnitId = PreferencesHelper.getInstance().getSelectedVehicleId();
        makeRequest(mPortalApiService.getUpcomingServiceJobsForVehicle(policyVehicleUnitId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getServiceJob(int serviceJobId, final ServiceCallback<ServiceResponse<ServiceJob>> callback) {
        makeRequest(mPortalApiService.getServiceJob(serviceJobId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Coordinates are added as query parameters next to the job id in the path.
     */
    void getQuotes(int jobId, double latitude, double longitude, final ServiceCallback<ServiceResponse<List<WorkshopQuote>>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder().latLong(latitude, longitude);
        makeRequest(mPortalApiService.getQuotes(jobId, paramsBuilder.build()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Both ids go in the query rather than the path.
     */
    void getQuote(int serviceJobId, int workshopId, final ServiceCallback<ServiceResponse<QuoteDetails>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder().serviceJobId(serviceJobId).workshopId(workshopId);
        makeRequest(mPortalApiService.getQuote(paramsBuilder.build()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * includePath controls route data, paging parameters are always added, and includeDetails is
     * sent for two separate parameters.
     */
    void getTrips(DateTime start, DateTime end, boolean includePath, boolean includeDetails, boolean includeSummary, final ServiceCallback<ServiceResponse<EntityList<Trip>>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .pvu(PreferencesHelper.getInstance().getSelectedVehicleId()).setRoute(includePath)
            .dateRange(start, end).addPagingParameters();
        makeRequest(mPortalApiService.getTrips(paramsBuilder.build(), includeDetails, includeDetails, includeSummary), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * confirmTrip and resetTrip send identical parameters to different endpoints.
     */
    void confirmTrip(String policyVehicleUnitId, String reference, final ServiceCallback<ServiceResponse<BufferedTripConfirmResponse>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .policyVehicleUnitId(policyVehicleUnitId)
            .tripNumber(reference);
        makeRequest(mPortalApiService.confirmTrip(paramsBuilder.build()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void resetTrip(String policyVehicleUnitId, String reference, final ServiceCallback<ServiceResponse<BufferedTripConfirmResponse>> callback) {
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder()
            .policyVehicleUnitId(policyVehicleUnitId)
            .tripNumber(reference);
        makeRequest(mPortalApiService.resetTrip(paramsBuilder.build()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Boxed arguments are passed straight to the service.
     */
    void setIsBusinessTrip(Integer tripId, Boolean isBusiness, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.setTripIsBusiness(tripId, isBusiness), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Route data is always off here, whatever the caller wants, and the vehicle id is explicit
     * instead of the selected one.
     */
    void getLightTrips(DateTime start, DateTime end, String pvuId, boolean includeDetails, boolean includeSummary, final ServiceCallback<ServiceResponse<EntityList<Trip>>> callback) {
        final boolean noExtendedDetails = false;
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder().pvu(pvuId).setRoute(noExtendedDetails).dateRange(start, end).addPagingParameters();
        makeRequest(mPortalApiService.getTrips(paramsBuilder.build(), includeDetails, includeDetails, includeSummary), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Same query as getLightTrips against the plain endpoint; the result is left untyped as
     * Object.
     */
    void getPlainLightTrips(DateTime start, DateTime end, String pvuId, boolean includeDetails, boolean includeSummary, final ServiceCallback<ServiceResponse<Object>> callback) {
        final boolean noExtendedDetails = false;
        QueryParamsBuilder paramsBuilder = new QueryParamsBuilder().pvu(pvuId).setRoute(noExtendedDetails).dateRange(start, end).addPagingParameters();
        makeRequest(mPortalApiService.getPlainTrips(paramsBuilder.build(), includeDetails, includeDetails, includeSummary), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getSentTrip(String policyVehicleUnitId, int tripNumber, final ServiceCallback<ServiceResponse<String>> callback) {
        makeRequest(mPortalApiService.getSentTrip(policyVehicleUnitId, tripNumber), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Builds OData parameters for up to 50 notifications, newest first, with a total count. The
     * filter is assembled from up to three optional clauses joined by +and+; any clause whose
     * input is zero, negative, null or empty is left out.
     */
    void getPushNotifications(
        int policyId,
        List<Integer> eventsFiltering,
        int daysToShowEvents,
        final ServiceCallback<ServiceResponse<ODataResponse<NotificationDetails>>> callback)
    {
        final HashMap<String, String> filters = new HashMap<>();
        filters.put("$format", "json");
        filters.put("$top", "50");
        filters.put("$orderby", "DateCreated+desc");

        StringBuilder builder = new StringBuilder();
        if (daysToShowEvents > 0) {
            try {
                // The timestamp is ISO text with a zone offset, URL-encoded so colons and a plus
                // sign become %3A and %2B; with 7 days it is the moment seven days before now. An
                // encoding failure only logs and drops this clause.
                String filterDate = DateTime.now().minusDays(daysToShowEvents).toString();
                builder.append("DateCreated+gt+" + URLEncoder.encode(filterDate, "UTF-8"));
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        if (policyId > 0) {
            if (builder.length() > 0) {
                builder.append("+and+");
            }
            // policyId 12 with no date clause gives PolicyId+eq+12.
            builder.append("PolicyId+eq+" + policyId);
        }
        if (eventsFiltering != null && eventsFiltering.size() > 0) {
            if (builder.length() > 0) {
                builder.append("+and+(");
            }
            else {
                builder.append("(");
            }
            // Types 3 and 5 give NotificationType+eq+ with the enum prefix and '3', then +or+,
            // then the same with '5', then a trailing +or+ that is removed below.
            for (Integer type : eventsFiltering) {
                builder.append("NotificationType+eq+Blackjack.Shared.Classifiers.NotificationType'" + type + "'+or+");
            }
            // lastIndexOf finds the trailing +or+ added by the loop and deletes it to the end
            // before the group is closed.
            builder.delete(builder.lastIndexOf("+or+"), builder.length())
                .append(')');
        }
        // No clause at all means no $filter key, so the server applies no filter rather than
        // receiving an empty one.
        if (builder.length() > 0) {
            filters.put("$filter", builder.toString());
        }
        filters.put("$count", "true");

        makeRequest(mPortalApiService.getPushNotifications(filters), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getPushNotificationDetails(int id, final ServiceCallback<ServiceResponse<NotificationDetails>> callback) {
        makeRequest(mPortalApiService.getPushNotificationDetails(id), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Uses the default overload, so a 401 or 403 here triggers a re-login with stored credentials.
     */
    void resetPassword(String username, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.resetPassword(username), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Retries disabled, unlike resetPassword.
     */
    void resetPasswordWithCode(PasswordResetWithCode passwordResetWithCode, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.resetPasswordWithCode(passwordResetWithCode), false, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getVehicleUsers(int policyVehicleUnitId, final ServiceCallback<ServiceResponse<List<VehicleUser>>> callback) {
        makeRequest(mPortalApiService.getVehicleUsers(policyVehicleUnitId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The fixed argument asks the service to include subscriptions with each accepted share.
     */
    void getAcceptedSharesForCurrentUser(final ServiceCallback<ServiceResponse<ODataResponse<AcceptedShare>>> callback) {
        makeRequest(mPortalApiService.getAcceptedSharesForCurrentUser("Subscriptions"),
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    callback.onResult(response);
                }
            });
    }

    void getActiveAcceptedShares(final ServiceCallback<ServiceResponse<List<AcceptedShare>>> callback) {
        makeRequest(mPortalApiService.getActiveAcceptedShares(), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getBadges(boolean shareSubscription, final ServiceCallback<ServiceResponse<List<Badge>>> callback) {
        String policyVehicleUnitId = PreferencesHelper.getInstance().getSelectedVehicleId();
        // The first flag is always true and the other two are opposite: shareSubscription false
        // sends true, true, false.
        makeRequest(mPortalApiService.getBadges(policyVehicleUnitId, true, !shareSubscription, shareSubscription), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getAllBadges(boolean shareSubscription, final ServiceCallback<ServiceResponse<List<Rule>>> callback) {
        // Same flag pattern as getBadges, without a vehicle id.
        makeRequest(mPortalApiService.getAllBadges(true, !shareSubscription, shareSubscription), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The scalar reply is read as a ResponseBody and converted to text here. If reading fails,
     * amount stays null but the success code and cache flag are still passed on.
     */
    void getCurrencyAmount(int amountInCents, final ServiceCallback<ServiceResponse<String>> callback) {
        makeRequest(mPortalApiService.getCurrencyAmount(amountInCents), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse<?> response) {
                if (response.isSuccessful()) {
                    String amount = null;
                    try {
                        amount = ((ResponseBody)response.getResult()).string();
                    }
                    catch (IOException e) {
                        Log.e(LOG_TAG, "Failed to get String from ResponseBody", e);
                    }
                    callback.onResult(new ServiceResponse<String>(amount, response.isResponseFromCache(), response.getErrorCode(), response.getErrorMessage()));
                }
                else {
                    callback.onResult(new ServiceResponse<String>(response.getErrorCode(), response.getErrorMessage()));
                }
            }
        });
    }

    void getSubscriptionChallenges(int subscriptionId, final ServiceCallback<ServiceResponse<List<Challenge>>> callback) {
        // The second argument is always 0.
        makeRequest(mPortalApiService.getSubscriptionChallenges(subscriptionId, 0), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getExperience(int id, final ServiceCallback<ServiceResponse<Experience>> callback) {
        makeRequest(mPortalApiService.getExperience(id), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * GZone methods pass ids straight to the service and return results unchanged.
     */
    void getGZonePlayer(int id, final ServiceCallback<ServiceResponse<GZonePlayer>> callback) {
        makeRequest(mPortalApiService.getGZonePlayer(id), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getGZoneExperienceLevels(final ServiceCallback<ServiceResponse<List<GZoneExperienceLevel>>> callback) {
        makeRequest(mPortalApiService.getGZoneExperienceLevels(), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getGZoneGames(int playerId, final ServiceCallback<ServiceResponse<List<GZoneGame>>> callback) {
        makeRequest(mPortalApiService.getGZoneGames(playerId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getGZoneRounds(int gameId, final ServiceCallback<ServiceResponse<List<GZoneRound>>> callback) {
        makeRequest(mPortalApiService.getGZoneRounds(gameId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The raw body is returned, so the caller must read and close it.
     */
    void getGZoneImage(String id, Integer type, final ServiceCallback<ServiceResponse<ResponseBody>> callback) {
        makeRequest(mPortalApiService.getGZoneImage(id, type), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Builds a Call only to read its URL; it is never executed and no interceptor runs, so the URL
     * carries no auth header and can be loaded separately.
     */
    String getGZoneImageUrl(String id, Integer type) {
        Call<ResponseBody> call = mPortalApiService.getGZoneImage(id, type);
        return call.request().url().toString();
    }

    void setActionPerformed(int actionId, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.setActionPerformed(actionId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The request body is built from the arguments, with bookedDate passed through as text.
     */
    void bookServiceJob(int id, int workshopId, String bookedDate, String workshopServiceNotes, final ServiceCallback<ServiceResponse<Void>> callback) {
        BookServiceJob bookServiceJob = new BookServiceJob();
        bookServiceJob.Id = id;
        bookServiceJob.WorkshopId = workshopId;
        bookServiceJob.BookedDate = bookedDate;
        bookServiceJob.Notes = workshopServiceNotes;

        makeRequest(mPortalApiService.bookServiceJob(bookServiceJob), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void finishServiceJob(int id, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.finishServiceJob(id), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void cancelServiceJobBooking(int id, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.cancelServiceJobBooking(id), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void cancelUpcomingServiceJob(int id, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.cancelUpcomingServiceJob(id), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Odometer and price are boxed, so null can be sent for either.
     */
    void updateServiceJobActuals(int id, String notes, Integer odometer, Float price, final ServiceCallback<ServiceResponse<Void>> callback) {

        ServiceJobActuals serviceJobActuals = new ServiceJobActuals();
        serviceJobActuals.Id = id;
        serviceJobActuals.ActualDate = notes;
        serviceJobActuals.ActualOdometer = odometer;
        serviceJobActuals.Price = price;

        makeRequest(mPortalApiService.updateServiceJobActuals(serviceJobActuals), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void updateServiceJobRating(int id, float rating, final ServiceCallback<ServiceResponse<Void>> callback) {
        ServiceRating serviceRating = new ServiceRating();
        // A float-to-byte cast truncates toward zero, so 4.7 becomes 4.
        serviceRating.setRating((byte)rating);
        // The rating time is now with a numeric zone offset, same format as the cashback date.
        serviceRating.RatingDate = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ssZ");

        makeRequest(mPortalApiService.updateServiceJobRating(id, serviceRating), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void updateVehicleDetails(VehicleDetails vehicleDetails, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.updateVehicleDetails(vehicleDetails), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The push service identifier is fixed; only the token varies.
     */
    void pushNotificationConfig(String username, String pushNotificationToken, final ServiceCallback<ServiceResponse<Void>> callback) {
        PushConfigBody config = new PushConfigBody();
        config.setPushNotificationToken(pushNotificationToken);
        config.setPushNotificationService("Fcm");

        makeRequest(mPortalApiService.pushNotificationConfig(username, config), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void changePassword(final String oldPassword, final String newPassword, final String confirmPassword, final ServiceCallback<ServiceResponse<Void>> callback) {
        PasswordChange pwChange = new PasswordChange();
        pwChange.OldPassword = oldPassword;
        pwChange.NewPassword = newPassword;
        pwChange.ConfirmPassword = confirmPassword;

        makeRequest(mPortalApiService.changePassword(pwChange),
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    // The stored password is updated only on success, so a later silent re-login
                    // uses the new password; on failure the old one stays.
                    if (response.isSuccessful()) {
                        PreferencesHelper.getInstance().storePassword(newPassword);
                    }
                    callback.onResult(response);
                }
            });
    }

    void registerAccountUsingShareCode(RegisterWithShareCode credentials, final ServiceCallback<ServiceResponse<int[]>> callback) {
        makeRequest(mPortalApiService.registerAccountWithShareCode(credentials), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void registerAccountUsingPolicyNumber(RegisterWithPolicyNumber credentials, final ServiceCallback<ServiceResponse<Integer>> callback) {
        makeRequest(mPortalApiService.registerAccountWithPolicyNumber(credentials), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The sharing code is requested with fixed permissions "1" and Mutual set to true;
     * expirationDate must not be null because it is formatted here.
     */
    void requestSharingCode(String name, DateTime expirationDate, final ServiceCallback<ServiceResponse<SharingCode>> callback) {
        SharingCodeRequestBody requestBody = new SharingCodeRequestBody();
        requestBody.DonorId = name;
        requestBody.ExpirationDate = expirationDate.toString("yyyy-MM-dd'T'HH:mm:ssZ");
        requestBody.Permissions = "1";
        requestBody.Mutual = true;

        makeRequest(mPortalApiService.requestSharingCode(requestBody), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The donorId argument goes into the SharedCode field of the body.
     */
    void linkWithShare(int userId, String donorId, final ServiceCallback<ServiceResponse<Void>> callback) {
        SharingCodeLinkBody linkBody = new SharingCodeLinkBody();
        linkBody.UserId = userId;
        linkBody.SharedCode = donorId;

        makeRequest(mPortalApiService.linkWithShare(linkBody), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void revokeUserAccessToVehicle(int linkedUserId, String insuredId, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.revokeUserAccessToVehicle(linkedUserId, insuredId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void removeSubscriptionForUser(int id, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.removeSubscriptionForUser(id), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Beacon methods pass their arguments straight to the service; reads return untyped Object
     * results.
     */
    void getBeacons(final ServiceCallback<ServiceResponse<Object>> callback) {
        makeRequest(mPortalApiService.getBeacons(), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void saveBeacon(String deviceId, int subscriptionId, int userId, String deviceName, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.saveBeacon(deviceId, subscriptionId, userId, deviceName), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void removeBeacon(String deviceId, int subscriptionId, int userId, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.removeBeacon(deviceId, subscriptionId, userId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getRecordingBeacon(int subscriptionId, final ServiceCallback<ServiceResponse<Object>> callback) {
        makeRequest(mPortalApiService.getRecordingBeacon(subscriptionId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void setRecordingBeacon(int recordingBeaconId, String deviceId, int subscriptionId, int userId, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.setRecordingBeacon(recordingBeaconId, deviceId, subscriptionId, userId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void removeRecordingBeacon(int recordingBeaconId, String deviceId, int subscriptionId, int userId, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.removeRecordingBeacon(recordingBeaconId, deviceId, subscriptionId, userId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Voltage and firmware version are sent with the device and unit ids and the given username.
     */
    void updateBeaconBatteryStatus(String deviceId, int voltage, int vehicleUnitId, String mUsername, String firmwareVersion, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.updateBeaconBatteryStatus(deviceId, voltage, vehicleUnitId, mUsername, firmwareVersion), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Activity methods send the activity text as given.
     */
    void getUserActivities(final ServiceCallback<ServiceResponse<Object>> callback) {
        makeRequest(mPortalApiService.getUserActivities(), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void addUserActivity(String activity, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.addUserActivity(activity), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void removeUserActivity(String activity, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.removeUserActivity(activity), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void renameUserActivity(String activity, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.renameUserActivity(activity), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Participation is keyed by challenge and subscription ids.
     */
    void approveParticipation(int challengeId, int subscriptionId, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.approveParticipation(challengeId, subscriptionId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void cancelParticipation(int challengeId, int subscriptionId, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.cancelParticipation(challengeId, subscriptionId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The pre-formatted data string is sent as is.
     */
    void sendBatchWithTripData(String dataInFormat, final ServiceCallback<ServiceResponse<Object>> callback) {
        makeRequest(mPortalApiService.sendBatchWithTripData(dataInFormat), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getConfig(String configName, int platformVersion, final ServiceCallback<ServiceResponse<String>> callback) {
        // The platform name is fixed to android; only config name and version vary.
        makeRequest(mPortalApiService.getConfig(configName, "android", platformVersion), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Place and rule methods pass models and ids straight through.
     */
    void createUserPlace(UserPlace userPlace, final ServiceCallback<ServiceResponse<UserPlace>> callback) {
        makeRequest(mPortalApiService.createUserPlace(userPlace), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getUserPlaces(Long userId, final ServiceCallback<ServiceResponse<List<UserPlace>>> callback) {
        makeRequest(mPortalApiService.getUserPlaces(userId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getUserPlace(long userPlaceId, final ServiceCallback<ServiceResponse<UserPlace>> callback) {
        makeRequest(mPortalApiService.getUserPlace(userPlaceId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void updateUserPlace(UserPlace userPlace, long userPlaceId, final ServiceCallback<ServiceResponse<UserPlace>> callback) {
        makeRequest(mPortalApiService.updateUserPlace(userPlace, userPlaceId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void deleteUserPlace(long userPlaceId, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.deleteUserPlace(userPlaceId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void createPlaceRule(PlaceRule placeRule, final ServiceCallback<ServiceResponse<PlaceRule>> callback) {
        makeRequest(mPortalApiService.createPlaceRule(placeRule), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getPlaceRules(Long userId, Long userPlaceId, final ServiceCallback<ServiceResponse<List<PlaceRule>>> callback) {
        makeRequest(mPortalApiService.getPlaceRules(userId, userPlaceId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getPlaceRule(long placeRuleId, final ServiceCallback<ServiceResponse<PlaceRule>> callback) {
        makeRequest(mPortalApiService.getPlaceRule(placeRuleId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void updatePlaceRule(PlaceRule placeRule, long placeRuleId, final ServiceCallback<ServiceResponse<PlaceRule>> callback) {
        makeRequest(mPortalApiService.updatePlaceRule(placeRule, placeRuleId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void deletePlaceRule(long placeRuleId, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.deletePlaceRule(placeRuleId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getRuleActivations(long ruleId, final ServiceCallback<ServiceResponse<List<RuleActivation>>> callback) {
        makeRequest(mPortalApiService.getRuleActivations(ruleId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The rule activation body has a fixed push service identifier that differs from the one used
     * by pushNotificationConfig.
     */
    void activatePlaceRule(long ruleId, String deviceId, String pushNotificationToken, final ServiceCallback<ServiceResponse<RuleActivation>> callback) {
        RuleActivation ruleActivation = new RuleActivation();
        ruleActivation.ruleId = ruleId;
        ruleActivation.deviceId = deviceId;
        ruleActivation.pushNotificationToken = pushNotificationToken;
        ruleActivation.pushNotificationService = "Gcm";

        makeRequest(mPortalApiService.activatePlaceRule(ruleActivation), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getRuleEffectiveStatus(long ruleId, final ServiceCallback<ServiceResponse<RuleEffectiveStatus>> callback) {
        makeRequest(mPortalApiService.getRuleEffectiveStatus(ruleId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * pvu and type go in a query map; the numeric id is converted to text.
     */
    void getAgreements(long policyVehicleUnitId, String contentType, final ServiceCallback<ServiceResponse<Agreements>> callback) {
        HashMap<String, String> filters = new HashMap<>();
        filters.put("pvu", String.valueOf(policyVehicleUnitId));
        filters.put("type", contentType);
        makeRequest(mPortalApiService.getAgreements(filters), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Avatar methods are keyed by the username stored in preferences at call time.
     */
    void checkAvatar(final ServiceCallback<ServiceResponse<Boolean>> callback) {
        makeRequest(mPortalApiService.checkAvatar(getUsername()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void uploadAvatar(File file, final ServiceCallback<ServiceResponse<Void>> callback) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("", "avatar", requestFile);
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
        bodyBuilder.setType(MultipartBody.FORM);
        bodyBuilder.addPart(body);
        makeRequest(mPortalApiService.uploadAvatar(getUsername(), bodyBuilder.build()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getAvatar(final ServiceCallback<ServiceResponse<ResponseBody>> callback) {
        makeRequest(mPortalApiService.getAvatar(getUsername()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void deleteAvatar(final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.deleteAvatar(getUsername()), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void sendUserFeedback(UserFeedback userFeedback, final ServiceCallback<ServiceResponse<Object>> callback) {
        makeRequest(mPortalApiService.sendUserFeedback(userFeedback), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Builds the order body from the personal number and a fixed second value.
     */
    void createBankIdOrder(String personalNum, final ServiceCallback<ServiceResponse<BankIdOrder>> callback) {
        final BankIdAuthData body = new BankIdAuthData(personalNum, "1.1.1.1");
        makeRequest(mPortalApiService.createBankIdOrder(body), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Check and cancel take the order id returned by createBankIdOrder.
     */
    void checkBankIdOrder(String id, final ServiceCallback<ServiceResponse<BankIdOrder>> callback) {
        makeRequest(mPortalApiService.checkBankIdOrder(id), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void cancelBankIdOrder(String id, final ServiceCallback<ServiceResponse<BankIdOrder>> callback) {
        makeRequest(mPortalApiService.cancelBankIdOrder(id), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The plate argument is passed as given; retries are requested explicitly, which matches the
     * default overload.
     */
    void getRestrataLeasingServices(String licPlaine,
            final ServiceCallback<ServiceResponse<List<RestrataLeasingService>>> callback) {
        makeRequest(mPortalApiService.getRestrataLeasingServices(licPlaine), true,
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    callback.onResult(response);
                }
            });
    }

    void getRestrataUpcomingService(String licPlaine,
            final ServiceCallback<ServiceResponse<RestrataLeasingService>> callback) {
        makeRequest(mPortalApiService.getRestrataUpcomingService(licPlaine), true,
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    callback.onResult(response);
                }
            });
    }

    void getRestrataFinance(String licPlaine,
            final ServiceCallback<ServiceResponse<RestrataFinance>> callback) {
        makeRequest(mPortalApiService.getRestrataFinance(licPlaine), true, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Fuel methods all enable re-login on 401 or 403 explicitly.
     */
    void getFuelConfiguration(long subscriptionId,
            final ServiceCallback<ServiceResponse<FuelConfig>> callback) {
        makeRequest(mPortalApiService.getFuelConfiguration(subscriptionId), true,
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    callback.onResult(response);
                }
            });
    }

    /**
     * The tank volume is stored in the config's amount field.
     */
    void createFuelConfiguration(long subscriptionId, float fuelTankVolume, int odometer,
            final ServiceCallback<ServiceResponse<FuelConfig>> callback) {
        FuelConfig config = new FuelConfig();
        config.setSubscriptionId(subscriptionId);
        config.setAmount(fuelTankVolume);
        config.setOdometer(odometer);
        makeRequest(mPortalApiService.createFuelConfiguration(config), true,
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    callback.onResult(response);
                }
            });
    }

    void getFuelEntries(long subscriptionId, DateTime startDt, DateTime endDt,
            final ServiceCallback<ServiceResponse<List<FuelEntry>>> callback) {
        // Dates are sent as Joda's default ISO text with zone offset; both must be non-null.
        makeRequest(mPortalApiService.getFuelEntries(subscriptionId, startDt.toString(), endDt.toString()), true,
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    callback.onResult(response);
                }
            });
    }

    void addFuelEntry(long subscriptionId, int quantity, float cost, int odometer, String currency, String gasStation,
            boolean isFullTank, DateTime refueledOnDt,
            final ServiceCallback<ServiceResponse<FuelEntry>> callback) {
        // Every entry field is set from the arguments, including the refuel time as a DateTime.
        FuelEntry entry = new FuelEntry();
        entry.setSubscriptionId(subscriptionId);
        entry.setQuantity(quantity);
        entry.setCost(cost);
        entry.setOdometer(odometer);
        entry.setCurrencyCode(currency);
        entry.setGasStation(gasStation);
        entry.setFullTank(isFullTank);
        entry.setRefueledOnDateTime(refueledOnDt);
        makeRequest(mPortalApiService.addFuelEntry(entry), true, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void updateFuelEntry(FuelEntry fuelEntry, final ServiceCallback<ServiceResponse<FuelEntry>> callback) {
        // The entry's own id selects the path, so the entry must already exist on the server.
        makeRequest(mPortalApiService.updateFuelEntry(fuelEntry.getId(), fuelEntry), true,
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    callback.onResult(response);
                }
            });
    }

    void deleteFuelEntry(long id, final ServiceCallback<ServiceResponse<FuelEntry>> callback) {
        makeRequest(mPortalApiService.deleteFuelEntry(id), true, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getFuelSummaries(long subscriptionId, DateTime startDt, DateTime endDt,
            final ServiceCallback<ServiceResponse<List<FuelSummary>>> callback) {
        makeRequest(mPortalApiService.getFuelSummaries(subscriptionId, startDt.toString(), endDt.toString()), true,
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    callback.onResult(response);
                }
            });
    }

    /**
     * Image recognition methods pass through ids, maps and multipart parts unchanged.
     */
    void getUserAccount(final ServiceCallback<ServiceResponse<Account>> callback) {
        makeRequest(mPortalApiService.getUserAccount(), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getSentSessions(final ServiceCallback<ServiceResponse<SentSessionsResult>> callback) {
        makeRequest(mPortalApiService.getSentSessions(), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void createImageRecognitionSession(final HashMap<String, Integer> requestData, final ServiceCallback<ServiceResponse<Session>> callback) {
        makeRequest(mPortalApiService.createImageRecognitionSession(requestData), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void startProcessingSessionImagesOnServer(String sessionId, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.startProcessingSessionImagesOnServer(sessionId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void sendImageRecognitionPicture(String id, final MultipartBody.Part imagePart, final HashMap<String, String> data, final ServiceCallback<ServiceResponse<Session>> callback) {
        makeRequest(mPortalApiService.sendImageRecognitionPicture(id, imagePart, data), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getSentSessionImages(String sessionId, final ServiceCallback<ServiceResponse<List<ServerSession>>> callback) {
        makeRequest(mPortalApiService.getSentSessionImages(sessionId), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The zip part is sent under the given session id.
     */
    void sendZipFileProactively(String sessionId, MultipartBody.Part zipFilePart, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.sendProactiveLog(sessionId, zipFilePart), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The firmware file comes back as a raw body the caller must read and close.
     */
    void downloadFirmwareFile(String deviceModel, String language, String languagePrimaryHW, final ServiceCallback<ServiceResponse<ResponseBody>> callback) {
        makeRequest(mPortalApiService.downloadFirmwareFile(deviceModel, language, languagePrimaryHW), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void firmwareUpdateAvailable(String deviceModel, String language, String languagePrimaryHW, final ServiceCallback<ServiceResponse<Firmware>> callback) {
        makeRequest(mPortalApiService.firmwareUpdateAvailable(deviceModel, language, languagePrimaryHW), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void updateBeaconFirmware(int id, String version, final ServiceCallback<ServiceResponse<Void>> callback) {
        makeRequest(mPortalApiService.updateBeaconFirmware(id, version), new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * The assistance body is built from the four strings; retries are enabled.
     */
    void requestAssistance(final String contactNumber, final String details, final String location, final String description, final ServiceCallback<ServiceResponse<AssistanceSession>> callback) {
        final AssistanceRequestBody body = new AssistanceRequestBody(contactNumber, details, location, description);
        makeRequest(mPortalApiService.requestAssistance(body), true, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void getAssistance(final String policyNumber, final ServiceCallback<ServiceResponse<AssistanceSession>> callback) {
        makeRequest(mPortalApiService.getAssistance(policyNumber), true, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    void completeAssistance(final String policyNumber, final ServiceCallback<ServiceResponse<CompleteAssistanceResult>> callback) {
        makeRequest(mPortalApiService.completeAssistance(policyNumber), true, new ServiceCallback<ServiceResponse<?>>() {
            @Override
            public void onResult(ServiceResponse response) {
                callback.onResult(response);
            }
        });
    }

    /**
     * Sends the code value and type as one body with retries enabled.
     */
    void authenticateMacif(final String codeValue, final String codeType, final ServiceCallback<ServiceResponse<AuthenticationResult>> callback) {
        final MacifCode body = new MacifCode(codeValue, codeType);
        makeRequest(mPortalApiService.authenticateMacif(body), true,
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    callback.onResult(response);
                }
            });
    }

    /**
     * The completion body is supplied whole by the caller.
     */
    void completeMacifAuthentication(final CompleteAuthenticationData body,
        final ServiceCallback<ServiceResponse<ExistingUser>> callback)
    {
        makeRequest(mPortalApiService.completeMacifAuthentication(body), true,
            new ServiceCallback<ServiceResponse<?>>() {
                @Override
                public void onResult(ServiceResponse response) {
                    callback.onResult(response);
                }
            });
    }


}

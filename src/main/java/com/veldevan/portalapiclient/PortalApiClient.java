package com.veldevan.portalapiclient;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.veldevan.common.models.BufferedTripConfirmResponse;
import com.veldevan.portalapiclient.db.UserVehicleRepository;
import com.veldevan.portalapiclient.interaction.SDHelper;
import com.veldevan.portalapiclient.models.AcceptedShare;
import com.veldevan.portalapiclient.models.Agreements;
import com.veldevan.portalapiclient.models.AnalyticsExpression;
import com.veldevan.portalapiclient.models.Badge;
import com.veldevan.portalapiclient.models.BankIdOrder;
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
import com.veldevan.portalapiclient.models.PolicyCustomer;
import com.veldevan.portalapiclient.models.PolicyVehicleUnits;
import com.veldevan.portalapiclient.models.QuoteDetails;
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
import com.veldevan.portalapiclient.models.Vehicle;
import com.veldevan.portalapiclient.models.VehicleUser;
import com.veldevan.portalapiclient.models.WorkshopQuote;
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
import com.veldevan.portalapiclient.models.macif.MacifSettings;
import com.veldevan.portalapiclient.models.odata.MZoneDetailedTripResponse;
import com.veldevan.portalapiclient.models.poi.PlaceRule;
import com.veldevan.portalapiclient.models.poi.RuleActivation;
import com.veldevan.portalapiclient.models.poi.RuleEffectiveStatus;
import com.veldevan.portalapiclient.models.poi.UserPlace;
import com.veldevan.portalapiclient.models.post_body.PasswordResetWithCode;
import com.veldevan.portalapiclient.models.post_body.RegisterWithInvitationBody;
import com.veldevan.portalapiclient.models.post_body.RegistrationBody;
import com.veldevan.portalapiclient.models.post_body.RegistrationUser;
import com.veldevan.portalapiclient.models.post_body.RequestUnitBody;
import com.veldevan.portalapiclient.models.post_body.User;
import com.veldevan.portalapiclient.models.post_body.VehicleDetails;
import com.veldevan.portalapiclient.models.restrata.RestrataFinance;
import com.veldevan.portalapiclient.models.restrata.RestrataLeasingService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.joda.time.DateTime;

import timber.log.Timber;

public class PortalApiClient {



    private static final String LOG_TAG = PortalApiClient.class.getSimpleName();

    private static PortalApiClient sPortalApiClient;

    private Context appContext;

    private RestClientCore mRestClientCore;

    /**
     * This caches the selected vehicle object in memory. The selected id is kept separately in
     * preferences.
     */
    private MutableLiveData<InsuredVehicle> mSelectedVehicle = new MutableLiveData<>();

    private final String mAppId;

    private PortalApiClient(@NonNull Context appContext, @NonNull PortalClientConfiguration config) {
        this.appContext = appContext;
        // RestClientCore is built from the same config, so every instance has its own core and its
        // own state.
        mRestClientCore = new RestClientCore(appContext, config);
        mAppId = config.getAppId();
    }

    /**
     * Initialize PortalApiClient
     *
     * @param context     application's context
     * @param config      client configuration
     */
    public static void init(@NonNull Context context, @NonNull PortalClientConfiguration config) {
        // The @NonNull annotations are not enforced at run time, so null is rejected here
        // explicitly.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        } else if (config == null) {
            throw new IllegalArgumentException("PortalClientConfiguration must not be null");
        }

        // Only the first call has any effect. Later calls, even with another config, are ignored;
        // use reconfigure to replace the client. The application context is kept so the singleton
        // does not hold on to an Activity.
        if (sPortalApiClient == null) {
            context = context.getApplicationContext();
            PreferencesHelper.init(context);
            UserVehicleRepository.INSTANCE.init(context);
            // The instance is assigned last, after the preference and repository helpers are set
            // up. getInstance therefore cannot return a client whose helpers are not ready.
            sPortalApiClient = new PortalApiClient(context, config);
        }
    }

    /**
     * Reconfigure an existing Portal API Client.
     *
     * @param context     application's context
     * @param config      client configuration
     */
    public static void reconfigure(@NonNull Context context, @NonNull PortalClientConfiguration config) {
        // These checks repeat those of init, because @NonNull does not reject null at run time.
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        } else if (config == null) {
            throw new IllegalArgumentException("PortalClientConfiguration must not be null");
        }
        // This always builds a new instance, but PreferencesHelper and UserVehicleRepository are
        // not initialized here, so init must have run first. The new instance has its own
        // selected-vehicle LiveData. Observers of the previous instance's LiveData receive no
        // further updates.
        sPortalApiClient = new PortalApiClient(context.getApplicationContext(), config);
    }

    /**
     * Returns a PortalApiClient instance
     *
     * @return instance of PortalApiClient
     */
    public synchronized static PortalApiClient getInstance() {

        // Any use before init fails here and not later with a null reference.
        if (sPortalApiClient == null) {
            throw new IllegalStateException("Must initialize PortalApiClient before using getInstance()");
        }

        return sPortalApiClient;
    }

    /**
     * Package-private so that classes in this package can reach RestClientCore directly.
     */
    RestClientCore getRestClientCore() {
        return mRestClientCore;
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * The id comes from preferences as a string and may be null when nothing is selected. Callers
     * that pass it through Long.parseLong or Integer.parseInt throw NumberFormatException in that
     * case.
     */
    public static String getSelectedVehicleId() {
        return PreferencesHelper.getInstance().getSelectedVehicleId();
    }

    /**
     * May be null; the helpers below check for that before iterating.
     */
    public List<InsuredVehicle> getInsuredVehiclesList(){
        return mRestClientCore.getInsuredVehicleList();
    }

    /**
     * The LiveData is handed out as is, so callers can also write to it.
     */
    public MutableLiveData<InsuredVehicle> getSelectedInsuredVehicleLive(){
        return mSelectedVehicle;
    }

    /**
     * Returns whether there is a smartdrive unit in list or not.
     * @return boolean
     */


    public boolean userHasAtLeastOneSmartDriveUnit(){
        // A null list gives false. The list is fetched again for the loop, so it must not change
        // in between.
        if (mRestClientCore.getInsuredVehicleList()!=null) {
            for (InsuredVehicle element : mRestClientCore.getInsuredVehicleList()) {
                if (element.isSmartDriveVehicle()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first smartdrive unit in list.
     * @return the first smartdrive unit or null
     */

    public InsuredVehicle getFirstSmartDriveUnit(){
        // Returns the first match in list order, or null when the list is null or holds no
        // SmartDrive vehicle.
        if (mRestClientCore.getInsuredVehicleList()!=null) {
            for (InsuredVehicle element : mRestClientCore.getInsuredVehicleList()) {
                if (element.isSmartDriveVehicle()) {
                    return element;
                }
            }
        }
        return null;
    }

    public Contacts getUserContacts(){
        return mRestClientCore.getUserContacts();
    }

    public void setAuthToken(String token) {
        mRestClientCore.updateAuthToken(token);
    }

    public String getAuthToken() {
        //returns and auth without Bearer in beginning so not compatible with oAuth2 standard
        String token =  mRestClientCore.getAuthToken();
        // The first 7 characters are dropped without checking what they are. "Bearer abc" (10
        // chars) becomes "abc". A token of 7 characters or fewer is returned unchanged, and null
        // is returned as null.
        if(token != null && token.length()>7){
            token = token.substring(7, token.length());
        }
        return token;
    }

    public void setUsername(String username) {
        mRestClientCore.updateUsername(username);
    }

    /**
     * Reads the value held by RestClientCore, not the one in preferences.
     */
    public String getUsername() {
        return mRestClientCore.getUsername();
    }

    public void setPassword(String password) {
        mRestClientCore.updatePassword(password);
    }

    public String getPassword() {
        return mRestClientCore.getPassword();
    }

    /**
     * Reads from preferences; getUsername reads from RestClientCore instead. The two can differ if
     * only one of them was updated.
     */
    public String getUserName() {
        return PreferencesHelper.getInstance().getUsername();
    }

    public String getDistanceMeasurement() {
        return PreferencesHelper.getInstance().getDistanceMeasurement();
    }

    public String getFluidMeasurement() {
        return PreferencesHelper.getInstance().getFluidMeasurement();
    }

    public String getFirstName() {
        return PreferencesHelper.getInstance().getFirstName();
    }

    public String getLastName() {
        return PreferencesHelper.getInstance().getLastName();
    }

    public void setInsuredVehicles(List<InsuredVehicle> insuredVehicles){
       mRestClientCore.setInsuredVehicleList(insuredVehicles);
    }

    /**
     * Get the selected vehicle from the preferences.
     *
     * @return The selected vehicle or null
     */
    public InsuredVehicle getSelectedVehicle() {
        if (mSelectedVehicle.getValue() == null){
            String id = getSelectedVehicleId();
            if (getInsuredVehiclesList() != null && id != null){
                for (InsuredVehicle vehicle : getInsuredVehiclesList()) {
                    // The lookup result is cached with postValue, which applies the value later on
                    // the main thread. Until then getValue() is still null, so calls that come
                    // right after can repeat this scan. The vehicle is returned directly rather
                    // than read back from the LiveData.
                    if (vehicle != null && id.equals(String.valueOf(vehicle.getPolicyVehicleUnitId()))){
                          mSelectedVehicle.postValue(vehicle);
                          return vehicle;
                    }
                }
            }
            return null;
        } else {
            return mSelectedVehicle.getValue();
        }
    }

    /**
     * LiveData.setValue throws when called off the main thread, so every path into this method
     * must run there. logout uses postValue instead.
     */
    private void setLiveSelectedVehicle(InsuredVehicle vehicle) {
        mSelectedVehicle.setValue(vehicle);
    }

    /**
     * Sets the selected vehicle.
     *
     * INFO: This is the vehicle, not the unit.
     *
     * @param vehicle Vehicle
     */
    public void setSelectedVehicle(InsuredVehicle vehicle) {
        // The vehicle must not be null, since it is dereferenced before any check. The id, name
        // and type go to preferences before the LiveData is updated.
        selectInsuredVehicle(String.valueOf(vehicle.getPolicyVehicleUnitId()), vehicle.getFriendlyName(), vehicle.getUnitType());
        // The comparison is by reference. setValue is only called when a different object is
        // passed, so observers are not notified again for the same instance. setValue must run on
        // the main thread.
        if (vehicle != mSelectedVehicle.getValue()) setLiveSelectedVehicle(vehicle);
        // The SmartDrive side is notified only when both conditions hold. Selecting any other
        // vehicle leaves SDHelper untouched.
        if (vehicle.isSmartDriveVehicle() && vehicle.userHasAllPermissionsGranted()){
            new SDHelper(getContext()).smartDriveVehicleSelected(vehicle);
        }
    }

    /**
     * Only the preferences are written here. If the LiveData already holds a vehicle,
     * getSelectedVehicle keeps returning that cached vehicle and does not re-read this id.
     */
    public void selectInsuredVehicle(String id, String friendlyName, String type) {
        PreferencesHelper.getInstance().storeInsuredVehicle(id, friendlyName, type);
    }

    /**
     * Returns whether user is logged in or not.
     * The token's expiration time (if available) is checked, same as isUserLoggedIn(true).
     */
    public boolean isUserLoggedIn() {
        return isUserLoggedIn(true);
    }

    /**
     * Returns whether user is considered logged in or not.
     * expirationCheck set to true indicates that the token's expiration time(if available) will be checked to ensure it hasn't "expired".
     * If the token has expired, this will report that the user is not logged in
     */
    public boolean isUserLoggedIn(boolean expirationCheck) {
        return mRestClientCore.isLoggedIn(expirationCheck);
    }

    /**
     * Logs user out by clearing PortalApiClient's data.
     */
    public void logout() {
        // postValue applies the null later, so getValue may still return the old vehicle right
        // after logout. Only the LiveData, stored login data and the repository are cleared here;
        // nothing is called on mRestClientCore.
        mSelectedVehicle.postValue(null);
        PreferencesHelper.getInstance().clearLoginData();
        UserVehicleRepository.INSTANCE.clear();
    }

    /**
     * Sign-in to Portal Api.
     * @param username      user's username
     * @param password      user's current password
     * @param callback      callback to handle service's responses
     */
    public void standardAuth(String username, String password, ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        mRestClientCore.standardAuth(username, password, callback);
    }

    /**
     * Sign-up for non-insured users.
     * @param username      user's username
     * @param password      user's password
     * @param callback      callback to handle service's responses
     */
    public void register(String username, String password, ServiceCallback<ServiceResponse<InsuredPerson>> callback) {

        User user = new User(username, password);
        user.DeviceId = getDeviceId();

        // The zone is forced to GMT so that the literal 'Z' suffix is correct. The timestamp has
        // seconds precision and no milliseconds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        user.TermsAndConditionsAcceptance = sdf.format(new Date());

        Contacts contactPerson = new Contacts();
        // A single space, not null or an empty string, is sent for both email and phone.
        contactPerson.email = " ";
        contactPerson.phone = " ";

        user.ContactPerson = contactPerson;

        mRestClientCore.register(user, callback);
    }

    /**
     * Sign-up for insured users.
     * @param registrationCode  code necessary to sign-up. See API documentation for more information.
     * @param callback          callback to handle service response
     */
    public void autoRegister(String registrationCode, ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        RegistrationUser user = new RegistrationUser();
        user.DeviceId = getDeviceId();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Each timestamp calls new Date() separately, so across a second boundary the two values
        // can differ by one second.
        user.TermsAndConditionsAcceptedOn = sdf.format(new Date());
        user.SpamAcceptedOn = sdf.format(new Date());

        mRestClientCore.autoRegister(user, registrationCode, callback);
    }

    public void getRegistrationInvite(String inviteCode, ServiceCallback<ServiceResponse<RegistrationInvite>> callback){
        mRestClientCore.getRegistrationInvite(inviteCode, new ServiceCallback<ServiceResponse<RegistrationInvite>>() {
            @Override public void onResult(ServiceResponse<RegistrationInvite> result) {
                // On success the invite's contact names are stored before the caller is told. The
                // contact's name field is stored as the last name.
                if(result.isSuccessful()){
                    PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
                    Contacts registrationFullName = result.getResult().getContactPerson();
                    if (registrationFullName != null){
                        preferencesHelper.storeFirstName(registrationFullName.firstName);
                        preferencesHelper.storeLastName(registrationFullName.name);
                    }
                }
                // The caller's callback runs on success and failure alike.
                callback.onResult(result);
            }
        });
    }

    public void getRegistrationInvite(String level1Id, String level2Id, ServiceCallback<ServiceResponse<RegistrationInvite>> callback){
        mRestClientCore.getRegistrationInvite(level1Id, level2Id, new ServiceCallback<ServiceResponse<RegistrationInvite>>() {
            @Override public void onResult(ServiceResponse<RegistrationInvite> result) {
                // Same handling as the single-code overload: names are stored on success, and the
                // callback always runs.
                if(result.isSuccessful()){
                    PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
                    Contacts registrationFullName = result.getResult().getContactPerson();
                    if (registrationFullName != null){
                        preferencesHelper.storeFirstName(registrationFullName.firstName);
                        preferencesHelper.storeLastName(registrationFullName.name);
                    }
                }
                callback.onResult(result);
            }
        });
    }

    public void registerWithInvitation(String username, String registrationSecret, ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        RegisterWithInvitationBody registration = new RegisterWithInvitationBody();
        registration.UserName = username;
        registration.Secret = registrationSecret;
        // Both acceptance timestamps use the same UTC format as register and autoRegister.
        registration.TermsAndConditionsAcceptedOn = sdf.format(new Date());
        registration.SpamAcceptedOn = sdf.format(new Date());

        mRestClientCore.registerWithInvitation(registration, callback);
    }

    public void heritageRegistration(RegistrationBody body, ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        mRestClientCore.heritageRegistration(body, callback);
    }

    /**
     * Get trial status.
     * @param getAll whether all / active trials should be retrieved
     * @param callback      callback to handle service's responses
     */
    public void getTrialStatus(boolean getAll, ServiceCallback<ServiceResponse<?>> callback) {
        // The selected id is passed as a string and may be null when nothing is selected.
        mRestClientCore.getTrialStatus(getSelectedVehicleId(), getAll, callback);
    }

    /**
     * Update user's contact information.
     * @param userId    Id of user that has to be updated.
     * @param accountGroupId    user's account group id
     * @param user  object containing new user's data
     * @param callback  callback to handle service's response
     */
    public void updateUserContactInformation(int userId, int accountGroupId, UserContactInformation user, ServiceCallback<ServiceResponse<?>> callback) {
        mRestClientCore.updateUserContactInformation(userId, accountGroupId, user, callback);
    }

    public int getUserId() {
        return PreferencesHelper.getInstance().getUserId();
    }

    public int getUserAccountGroupId() {
        return PreferencesHelper.getInstance().getUserAccountGroupId();
    }

    public long getTokenRefreshDate() { return PreferencesHelper.getInstance().getTokenRefreshDate();}

    public String getUserCurrencyCode() {
        return PreferencesHelper.getInstance().getCurrencyCode();
    }

    /**
     * Request a new replacement Unit for users Leasing Vehicle.
     *
     * @param email            Contact Persons email
     * @param zipCode          Contact Persons Zip code
     * @param city             Contact Persons city
     * @param address          Contact Persons address
     * @param info             Information for Request
     * @param callback         callback to handle service's responses
     */
    public void requestUnit(String email, String zipCode, String city, String address, String info, ServiceCallback<ServiceResponse<RequestUnitResult>> callback) {
        PreferencesHelper pref = PreferencesHelper.getInstance();

        RequestUnitBody rb = new RequestUnitBody();

        Contacts contacts = new Contacts();
        contacts.type = "Person";
        contacts.firstName = pref.getFirstName();
        contacts.name = pref.getLastName();
        if(contacts.name == null) contacts.name = "";
        // The contact type and country are fixed values for every request; only the address fields
        // and email come from the caller.
        contacts.country = "FR";
        contacts.zipCode = zipCode;
        contacts.city = city;
        contacts.address = address;
        contacts.email = email;
        rb.ContactPerson = contacts;
        rb.Notes = info;
        // Long.parseLong throws NumberFormatException if no vehicle id is stored. A null last name
        // is sent as "", while the first name is sent as stored, null included.
        mRestClientCore.requestUnit(Long.parseLong(pref.getSelectedVehicleId()), rb, callback);
    }

    public void getDeliveryAddress(ServiceCallback<ServiceResponse<ODataResponse<PolicyVehicleUnits>>> callback) {
        mRestClientCore.getDeliveryAddress(callback);
    }

    /**
     * Return a leasing vehicle
     *
     * @param contactPerson    Contact Persons Data
     * @param callback       callback to handle service's responses
     */
    public void returnUnit(Contacts contactPerson, ServiceCallback<ServiceResponse<Void>> callback) {
        PreferencesHelper pref = PreferencesHelper.getInstance();

        RequestUnitBody rb = new RequestUnitBody();
        rb.AgreementAccepted = true;
        rb.ContactPerson = contactPerson;
        // Throws NumberFormatException if no vehicle id is stored. The agreement flag is always
        // sent as accepted.
        mRestClientCore.returnUnit(Long.parseLong(pref.getSelectedVehicleId()), rb, callback);
    }

    /**
     * Get tracking URL from tenant settings.
     * @param callback      callback to handle service's responses
     */
    public void getTrackingUrl(ServiceCallback<ServiceResponse<TenantSetting>> callback){
        mRestClientCore.getTrackingUrl(callback);
    }

    /**
     * Get macif-related settings.
     * @param callback      callback to handle service's responses
     */
    public void getMacifSettings(ServiceCallback<ServiceResponse<MacifSettings>> callback){
        mRestClientCore.getMacifSettings(callback);
    }

    /**
     * Get a User
     * @param callback handles System's response
     */
    public void getUser(ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        // The boolean passed to RestClientCore is the negation of forceGetUser. This overload
        // passes true and so behaves like getUser(false, callback).
        mRestClientCore.getUser(callback, true);
    }

    /**
     * Get a User
     * @param forceGetUser    flag to indicate whether to force call the API to get user information (instead of taking it from cache)
     * @param callback        handles callback's response
     */
    public void getUser(boolean forceGetUser, ServiceCallback<ServiceResponse<InsuredPerson>> callback) {
        // forceGetUser=true passes false to RestClientCore, and forceGetUser=false passes true.
        mRestClientCore.getUser(callback, !forceGetUser);
    }

    /**
     * Retrieve dashboard statistics.
     *
     * @param vehicleId vehicle for which to get dashboard stats
     * @param callback  callback to handle service's responses
     */
    public void getDashboardStats(String vehicleId, ServiceCallback<ServiceResponse<DashboardStatistics>> callback){
        DateTime to = DateTime.now();
        // The range starts at midnight seven days back and ends now, in the default time zone.
        // Called on a Wednesday at 15:00, it runs from the previous Wednesday 00:00 to Wednesday
        // 15:00: seven full days plus today so far.
        DateTime from = to.minusDays(7).withTimeAtStartOfDay();

        mRestClientCore.getDashboardStats(from, to, vehicleId, callback);
    }

    /**
     * Retrieve dashboard statistics.
     *
     * @param callback callback to handle service's responses
     */
    public void getDashboardStats(ServiceCallback<ServiceResponse<DashboardStatistics>> callback){
        getDashboardStats(getSelectedVehicleId(), callback);
    }

    /**
     * Retrieve details for a given vehicle/unit.
     *
     * @param callback  callback to handle service's responses
     */
    public void getVehicleDetails(ServiceCallback<ServiceResponse<VehicleDetails>> callback) {
        mRestClientCore.getVehicleDetails(callback);
    }

    /**
     * Retrieve Vehicle Odometer values.
     *
     * @param callback  callback to handle service's responses
     */
    public void getOdometer(ServiceCallback<ServiceResponse<Odometer>> callback) {
        mRestClientCore.getOdometer(callback);
    }

    /**
     * Retrieve events for a given vehicle/unit
     *
     * @param daysgap     length of the period to check in days, counted back from its end
     * @param daysStart   number of days before now at which the period ends
     * @param callback  callback to handle service's responses
     */
    public void getEvents(int daysgap, int daysStart, ServiceCallback<ServiceResponse<EntityList<Event>>> callback) {

        // Both ends keep the current time of day; neither is truncated to midnight. With daysgap=7
        // and daysStart=1 the range runs from 8 days ago to 1 day ago.
        DateTime dateTimeTo = DateTime.now().minusDays(daysStart);
        DateTime dateTimeFrom = dateTimeTo.minusDays(daysgap);

        mRestClientCore.getEvents(dateTimeFrom, dateTimeTo, callback);
    }

    /**
     * Retrieve detailed MZone trips/events for the selected vehicle and timestamp range
     * @param dateTimeFrom  start of the period
     * @param dateTimeTo    end of the period
     * @param callback  callback to handle service's responses
     */
    public void getMZoneEvents(DateTime dateTimeFrom, DateTime dateTimeTo, ServiceCallback<ServiceResponse<MZoneDetailedTripResponse>> callback) {
        // Joda's "Z" prints the offset without a colon, for example +0100 for one hour east of
        // UTC. The timestamps have seconds precision.
        String formatedFrom = dateTimeFrom.toString("yyyy-MM-dd'T'HH:mm:ssZ");
        String formatedTo = dateTimeTo.toString("yyyy-MM-dd'T'HH:mm:ssZ");
        // If nothing is selected or the vehicle has no MZone id, no request is made and the
        // callback is never invoked. Callers waiting on it will not get an answer.
        if (getSelectedVehicle() != null && getSelectedVehicle().getMZoneVehicleId() != null) {
            mRestClientCore.getMZoneEvents(getSelectedVehicle().getMZoneVehicleId(),
                    formatedFrom, formatedTo, callback);
        }
    }

    /**
     * Retrieve driving summary for a given date range span
     *
     * @param daysgap     date range span to check
     * @param daysStart   number of days before now used as reference date
     * @param callback  callback to handle service's responses
     */
    public void getDrivingSummary(DateRangeSpan daysgap, int daysStart, boolean withEvents, boolean withScores, ServiceCallback<ServiceResponse<DrivingSummary>> callback) {

        // Only the end of the range is computed here. The span decides the start, and the explicit
        // from/to are passed as null.
        DateTime dateTimeTo = DateTime.now().minusDays(daysStart);

        mRestClientCore.getDrivingSummary(daysgap, dateTimeTo, null, null, withEvents, withScores, callback);
    }

    /**
     * Retrieve driving summary for a given timestamp range
     *
     * @param dateTimeFrom  start of the period
     * @param dateTimeTo    end of the period
     * @param daysStart   number of days before now used as reference date
     * @param callback  callback to handle service's responses
     */
    public void getDrivingSummary(DateTime dateTimeFrom, DateTime dateTimeTo, int daysStart, boolean withEvents, boolean withScores, ServiceCallback<ServiceResponse<DrivingSummary>> callback) {

        // With the Custom span, the explicit from/to are sent together with a separate reference
        // date derived from daysStart. The reference date is not derived from dateTimeTo.
        DateTime dateTimeTo1 = DateTime.now().minusDays(daysStart);

        mRestClientCore.getDrivingSummary(DateRangeSpan.Custom, dateTimeTo1, dateTimeFrom, dateTimeTo, withEvents, withScores, callback);
    }


    /**
     * Retrieve score list for a given interval
     *
     * @param daysgap  date range span to check
     * @param daysStart number of days before now used as reference date
     * @param callback  callback to handle service's responses
     */
    public void getScoreList(DateRangeSpan daysgap, ScoreInterval scoreInterval, int daysStart, boolean withEvents, boolean withTags, boolean withBenchMark, ServiceCallback<ServiceResponse<ScoreList<ScoreListItem>>> callback) {

        DateTime dateTimeTo = DateTime.now().minusDays(daysStart);

        mRestClientCore.getScoreList(daysgap, scoreInterval, dateTimeTo, withEvents, withTags, withBenchMark, callback);
    }

    /**
     * Retrieve score list for a given interval
     *
     * @param from  start of the period
     * @param to    end of the period
     * @param callback  callback to handle service's responses
     */
    public void getScoreList(ScoreInterval scoreInterval, DateTime from, DateTime to, boolean withEvents, boolean withTags, boolean withBenchMark, ServiceCallback<ServiceResponse<ScoreList<ScoreListItem>>> callback) {

        mRestClientCore.getScoreList(scoreInterval, from, to, withEvents, withTags, withBenchMark, callback);
    }


    /**
     * Retrieve feedback for the given daysgap
     * @param daysgap     date range span to check
     * @param callback   callback to handle service's responses
     */
    public void getFeedback(DateRangeSpan daysgap,  boolean withEvents, boolean withReplacements, ServiceCallback<ServiceResponse<ResultList<DrivingFeedback>>> callback) {
        // The span alone defines the period, so both explicit dates are null.
        mRestClientCore.getFeedback(daysgap,  null, null, withEvents, withReplacements, callback);
    }

    /**
     * Retrieve feedback for the given period
     * @param dateTimeFrom     start of the period
     * @param dateTimeTo       end of the period
     * @param callback   callback to handle service's responses
     */
    public void getFeedback(DateTime dateTimeFrom, DateTime dateTimeTo, boolean withEvents, boolean withReplacements, ServiceCallback<ServiceResponse<ResultList<DrivingFeedback>>> callback) {
        // The Custom span tells RestClientCore to use the explicit dates.
        mRestClientCore.getFeedback(DateRangeSpan.Custom, dateTimeFrom, dateTimeTo, withEvents, withReplacements, callback);
    }

    /**
     * Retrieve driving expressions for a given vehicle and timespamp range
     *
     * @param from      start timestamp for a period of time
     * @param to        end timestamp for a period of time
     * @param callback  callback to handle service's responses
     */
    public void getExpressions(DateTime from, DateTime to, boolean withEvents, boolean withEntityEvents, ServiceCallback<ServiceResponse<ResultList<AnalyticsExpression>>> callback) {
        mRestClientCore.getExpressions(from, to, withEvents, withEntityEvents, callback);
    }

    /**
     * Retrieve Vehicle's last position.
     *
     * @param callback  callback to handle service's responses
     */
    public void getSelectedVehicleLastKnownPosition(ServiceCallback<ServiceResponse<UnitLocation>> callback) {
        mRestClientCore.getLastKnownPosition(callback);
    }

    /**
     * Retrieve specified Vehicle's last position.
     *
     * @param vehicleId The id of the vehicle that the location shall be retrieved from.
     * @param callback  callback to handle service's responses
     */
    public void getVehicleLastKnownPosition(int vehicleId, ServiceCallback<ServiceResponse<UnitLocation>> callback) {
        mRestClientCore.getLastKnownPosition(String.valueOf(vehicleId), callback);
    }

    /**
     * Retrieve Notifications.
     *
     * @param callback  callback to handle service's responses
     */
    public void getNotifications(ServiceCallback<ServiceResponse<List<Notification>>> callback) {
        mRestClientCore.getNotifications(callback);
    }


    /**
     * Retrieve Notifications.
     * Includes only unread / active ones.
     *
     * @param callback  callback to handle service's responses
     */
    public void getActiveNotifications(ServiceCallback<ServiceResponse<List<Notification>>> callback) {
        mRestClientCore.getActiveNotifications(callback);
    }

    /**
     * Retrieve important notifications.
     *
     * @param callback  callback to handle service's responses
     */
    public void getImportantNotifications(ServiceCallback<ServiceResponse<List<Notification>>> callback) {
        mRestClientCore.getImportantNotifications(callback);
    }

    /**
     * Retrieve active and inactive DTC history data corresponding to user for vehicleId specified.
     *
     * @param callback  callback to handle service's responses
     */
    public void getDtcHistoryData(@NonNull final ServiceCallback<ServiceResponse<DtcResponse>> callback) {
        mRestClientCore.getDtcHistoryData(callback);
    }

    public void getServiceJobsByStatus(ServiceJob.Status status, final ServiceCallback<ServiceResponse<List<ServiceJob>>> callback) {
        mRestClientCore.getServiceJobsByStatus(status, callback);
    }


    /**
     * Retrieve upcoming Service Jobs for user, no matter the Vehicle selected.
     *
     * @param callback  callback to handle service's responses
     */
    public void getUpcomingServiceJobsForUser(final ServiceCallback<ServiceResponse<List<ServiceJob>>> callback) {
        mRestClientCore.getUpcomingServiceJobsForUser(callback);
    }

    /**
     * Retrieve upcoming Service Jobs for specific Vehicle Id.
     *
     * @param callback  callback to handle service's responses
     */
    public void getUpcomingServiceJobsForVehicle(final ServiceCallback<ServiceResponse<List<ServiceJob>>> callback) {
        mRestClientCore.getUpcomingServiceJobsForVehicle(callback);
    }

    /**
     * Retrieve a service job.
     *
     */
    public void getServiceJob(int id, final ServiceCallback<ServiceResponse<ServiceJob>> callback) {
        mRestClientCore.getServiceJob(id, callback);
    }

    /**
     * Retrieve a list of quotes for a vehicle and location.
     */
   public void getQuotes(int unitId, double longitude, double latitude, final ServiceCallback<ServiceResponse<List<WorkshopQuote>>> callback) {
        mRestClientCore.getQuotes(unitId, longitude, latitude, callback);
    }

    /**
     * Retrieve details for a specific quote.
     */
    public void getQuote(final int jobId, final int workshopId, final ServiceCallback<ServiceResponse<QuoteDetails>> callback) {
        mRestClientCore.getQuote(jobId, workshopId, callback);
    }

    /**
     * Retrieve trips in range, including their event list.
     *
     * @param from              from
     * @param to                to
     * @param detailFlag        true ==> get details from trip
     * @param scoreFlag         true ==> get score details for trip
     * @param callback          callback
     */
    public void getTripsWithEvents(DateTime from, DateTime to, boolean detailFlag, boolean scoreFlag, final ServiceCallback<ServiceResponse<EntityList<Trip>>> callback) {
        // Unlike getLightTrips, the start is not moved to midnight here, and true asks for event
        // lists.
        mRestClientCore.getTrips(from, to, true, detailFlag, scoreFlag, callback);
    }

    /**
     * Retrieve trips in range, without their event list.
     *
     * @param from              from
     * @param to                to
     * @param includeDetails    includeDetails
     * @param scoreFlag         true ==> get score details for trip
     * @param callback          callback
     */
    public void getLightTrips(DateTime from, DateTime to, boolean includeDetails, boolean scoreFlag, final ServiceCallback<ServiceResponse<EntityList<Trip>>> callback) {
        // Only the start is moved to midnight. The end is used as given, and the third argument
        // false requests trips without their event lists.
        DateTime adjustedFrom = from.withTimeAtStartOfDay();
        mRestClientCore.getTrips(adjustedFrom, to, false, includeDetails, scoreFlag, callback);
    }

    /**
     * Retrieve trips for day and vehicle.
     *
     *
     * @param from      date for which the trips should be retrieved
     * @param vehicleId UnitId for which the trips should be retrieved
     * @param callback  callback to handle service's responses
     */
    public void getLightTrips(DateTime from, String vehicleId, final ServiceCallback<ServiceResponse<EntityList<Trip>>> callback) {
        DateTime adjustedFrom = from.withTimeAtStartOfDay();
        // The range is one calendar day, from midnight to the next midnight. plusDays keeps it on
        // a day boundary even when the day is shorter or longer than 24 hours.
        DateTime to = adjustedFrom.plusDays(1);
        mRestClientCore.getLightTrips(adjustedFrom, to, vehicleId, false, true, callback);
    }

    /**
     * Returns trips for day and vehicle in String format (without any advanced deserialization).
     *
     * @param from      date for which the trips should be retrieved
     * @param vehicleId UnitId for which the trips should be retrieved
     * @param callback  callback to handle service's responses
     */
    public void getPlainLightTrips(DateTime from, String vehicleId, final ServiceCallback<ServiceResponse<Object>> callback) {
        DateTime adjustedFrom = from.withTimeAtStartOfDay();
        // The same one-day range as getLightTrips(DateTime, String, ...), but the response is left
        // undeserialized.
        DateTime to = adjustedFrom.plusDays(1);
        mRestClientCore.getPlainLightTrips(adjustedFrom, to, vehicleId, false, true, callback);
    }

    /**
     * Retrieve a single trip
     *
     * @param tripId      tripId
     * @param callback  callback to handle service's responses
     */
    public void getSentTrip(String a2akey, int tripId, final ServiceCallback<ServiceResponse<String>> callback) {
        mRestClientCore.getSentTrip(a2akey, tripId, callback);
    }

    public void confirmTrip(String batchId, String tripId, final ServiceCallback<ServiceResponse<BufferedTripConfirmResponse>> callback){
        // The argument order differs from this method's signature: RestClientCore takes tripId
        // first, then batchId.
        mRestClientCore.confirmTrip(tripId, batchId, callback);
    }

    public void resetTrip(String batchId, String tripId, final ServiceCallback<ServiceResponse<BufferedTripConfirmResponse>> callback){
        // As in confirmTrip, tripId and batchId are passed to RestClientCore in the reverse order
        // of this method's parameters.
        mRestClientCore.resetTrip(tripId, batchId, callback);
    }




    /**
     * Retrieves push notifications based on criteria passed.
     * @param ids notification ids
     * @param userVehicleId  current vehicle selected
     * @param callback  callback to handle service's responses
     */
    public void getPushNotifications(List<Integer> ids, int userVehicleId, ServiceCallback<ServiceResponse<ODataResponse<NotificationDetails>>> callback) {
        // Without a selected vehicle only a log line is written and the callback is never invoked.
        if(getSelectedVehicle() !=null) {
            mRestClientCore.getPushNotifications(getSelectedVehicle().getPolicyId(), ids, userVehicleId, callback);
        }else{
            Timber.i("Cannot execute getPushNotifications API call as getSelectedVehicle is null!");
        }

    }

    public void getPushNotifications(List<Integer> ids, ServiceCallback<ServiceResponse<ODataResponse<NotificationDetails>>> callback) {
        // -1 is passed as the user vehicle id when the caller gives none.
        getPushNotifications(ids, -1, callback);
    }

    public void getPushNotificationDetails(int id, final ServiceCallback<ServiceResponse<NotificationDetails>> callback) {
        mRestClientCore.getPushNotificationDetails(id, callback);
    }

    /**
     * Request an email with a code to reset the password.
     * @param email     user's email
     * @param callback  callback to handle service's responses
     */
    public void resetPassword(String email, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.resetPassword(email, callback);
    }

    /**
     * Reset the password.
     * @param code      reset code
     * @param password  new password
     * @param callback  callback to handle service's responses
     */
    public void resetPasswordWithCode(String code, String password, ServiceCallback<ServiceResponse<Void>> callback) {
        PasswordResetWithCode body = new PasswordResetWithCode();
        body.ResetCode = code;
        body.NewPassword = password;
        // The confirmation is set to the same value, so it always matches the new password.
        body.ConfirmPassword = password;

        mRestClientCore.resetPasswordWithCode(body, callback);
    }

    public void getVehicleUsers(int unitId, final ServiceCallback<ServiceResponse<List<VehicleUser>>> callback) {
        mRestClientCore.getVehicleUsers(unitId, callback);
    }

    public void getAcceptedSharesForCurrentUser(final ServiceCallback<ServiceResponse<ODataResponse<AcceptedShare>>> callback) {
        mRestClientCore.getAcceptedSharesForCurrentUser(callback);
    }

    public void getActiveAcceptedShares(final ServiceCallback<ServiceResponse<List<AcceptedShare>>> callback) {
        mRestClientCore.getActiveAcceptedShares(callback);
    }

    public void getBadges(boolean includeNotAchieved, final ServiceCallback<ServiceResponse<List<Badge>>> callback) {
        mRestClientCore.getBadges(includeNotAchieved, callback);
    }

    public void getAllBadges(boolean includeDisabled, final ServiceCallback<ServiceResponse<List<Rule>>> callback) {
        mRestClientCore.getAllBadges(includeDisabled, callback);
    }

    /**
     * Get currency amount.
     * @param unitId    unit id
     * @param callback  callback to handle service's responses
     */
    public void getCurrencyAmount(int unitId, ServiceCallback<ServiceResponse<String>> callback) {
        mRestClientCore.getCurrencyAmount(unitId, callback);
    }

    /**
     * Get currency amount for currently selected vehicle.
     * @param callback  callback to handle service's responses
     * @return null if the request was sent, otherwise an error message
     */
    public String getCurrencyAmount(ServiceCallback<ServiceResponse<String>> callback) {
        InsuredVehicle selected =getSelectedVehicle();
        if(selected != null){
        // The id is passed as returned by getPolicyVehicleUnitId. The method returns null once the
        // request is sent, or a localized message when no vehicle is selected.
        getCurrencyAmount(selected.getPolicyVehicleUnitId(), callback);
           return null;
        }else{
            return getContext().getString(R.string.msg_no_selected_vehicle);
        }

    }

    /**
     * Get challenges.
     * @param unitId    unit id
     * @param callback  callback to handle service's responses
     */
    public void getSubscriptionChallenges(int unitId, ServiceCallback<ServiceResponse<List<Challenge>>> callback) {
        mRestClientCore.getSubscriptionChallenges(unitId, callback);
    }

    /**
     * Get experience data
     * @param unitId    unit id
     * @param callback  callback to handle service's responses
     */
    public void getExperienceData(int unitId, ServiceCallback<ServiceResponse<Experience>> callback) {
        mRestClientCore.getExperience(unitId, callback);
    }

    /**
     * Get experience data for currently selected vehicle
     * @param callback  callback to handle service's responses
     * @return null if the request was sent, otherwise an error message
     */
    public String getExperienceData(ServiceCallback<ServiceResponse<Experience>> callback) {
        InsuredVehicle selected = getSelectedVehicle();
        if(selected != null){
            // The id is passed as returned by getPolicyVehicleUnitId. Returns null when the
            // request is sent; otherwise returns the message from resources and makes no request.
            getExperienceData(selected.getPolicyVehicleUnitId(), callback);
            return null;
        }else{
            return getContext().getString(R.string.msg_no_selected_vehicle);
        }
    }

    public void getGZonePlayer(ServiceCallback<ServiceResponse<GZonePlayer>> callback) {
        // Integer.parseInt throws NumberFormatException when no vehicle id is stored or the id
        // does not fit in an int.
        mRestClientCore.getGZonePlayer(Integer.parseInt(getSelectedVehicleId()), callback);
    }

    public void getGZoneExperienceLevels(ServiceCallback<ServiceResponse<List<GZoneExperienceLevel>>> callback) {
        mRestClientCore.getGZoneExperienceLevels(callback);
    }

    public void getGZoneGames(ServiceCallback<ServiceResponse<List<GZoneGame>>> callback) {
        // Same parse as getGZonePlayer; fails without a stored numeric vehicle id.
        mRestClientCore.getGZoneGames(Integer.parseInt(getSelectedVehicleId()), callback);
    }

    public void getGZoneRounds(ServiceCallback<ServiceResponse<List<GZoneRound>>> callback) {
        // Same parse as getGZonePlayer; fails without a stored numeric vehicle id.
        mRestClientCore.getGZoneRounds(Integer.parseInt(getSelectedVehicleId()), callback);
    }

    public void getGZoneImage(String urlPart, @Nullable Integer desiredHeight, ServiceCallback<ServiceResponse<ResponseBody>> callback) {
        mRestClientCore.getGZoneImage(urlPart, desiredHeight, callback);
    }

    public String getGZoneImageUrl(String urlPart, @Nullable Integer desiredHeight) {
        return mRestClientCore.getGZoneImageUrl(urlPart, desiredHeight);
    }

    /**
     * Set action performed (e.g. Mark a notification as read)
     *
     * @param actionId  id of the action
     * @param callback  callback to handle service's responses
     */
    public void setActionPerformed(int actionId, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.setActionPerformed(actionId, callback);
    }

    /**
     * Book a service job.
     *
     * @param serviceJobId unique id of service job
     * @param slotId id of slot to be booked for given service job
     * @param notes notes
     * @param voucherCode voucher Code
     * @param callback  callback to handle service's response
     */
    public void bookServiceJob(int serviceJobId, int slotId, String notes, String voucherCode, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.bookServiceJob(serviceJobId, slotId, notes, voucherCode, callback);
    }

    /**
     * Finish a service job.
     *
     * @param serviceJobId unique id of service job
     * @param callback  callback to handle service's response
     */
    public void finishServiceJob(int serviceJobId, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.finishServiceJob(serviceJobId,  callback);
    }

    /**
     * Cancel a service job booking.
     *
     * @param serviceJobId unique id of service job
     * @param callback  callback to handle service's response
     */
    public void cancelServiceJobBooking(int serviceJobId, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.cancelServiceJobBooking(serviceJobId, callback);
    }

    /**
     * Cancel an upcoming service job.
     *
     * @param serviceJobId unique id of service job
     * @param callback  callback to handle service's response
     */
    public void cancelUpcomingServiceJob(int serviceJobId, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.cancelUpcomingServiceJob(serviceJobId, callback);
    }

    /**
     * Update service job actuals.
     *
     * @param serviceJobId id of service job to be udpated.
     * @param description new actual value for job description (optional)
     * @param mileage new value for mileage (optional)
     * @param cost new value for cost (optional)
     * @param callback  callback to handle service's response
     */
    public void updateServiceJobActuals(int serviceJobId, String description, Integer mileage, Float cost, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.updateServiceJobActuals(serviceJobId, description, mileage, cost, callback);
    }

    /**
     * Update service job rating.
     *
     * @param serviceJobId id of service job to be udpated.
     * @param rating new value for rating
     * @param callback  callback to handle service's response
     */
    public void updateServiceJobRating(int serviceJobId, float rating, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.updateServiceJobRating(serviceJobId, rating, callback);
    }

    /**
     * Update vehicle's details.
     *
     * @param vehicleDetails object containing all vehicle's details
     * @param callback  callback to handle service's response
     */
    public void updateVehicleDetails(VehicleDetails vehicleDetails, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.updateVehicleDetails(vehicleDetails, callback);
    }

    public void pushNotificationConfig(String token, ServiceCallback<ServiceResponse<Void>> callback) {
        // The device id is sent as the registration id together with the push token.
        String registrationId = getDeviceId();
        mRestClientCore.pushNotificationConfig(registrationId, token, callback);
    }

    /**
     * Update user password.
     *
     * @param oldPassword old user password
     * @param newPassword new user password
     * @param confirmPassword confirmation of new user password
     * @param callback  callback to handle service's response
     */
    public void changePassword(String oldPassword, String newPassword, String confirmPassword, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.changePassword(oldPassword, newPassword, confirmPassword, callback);
    }

    /**
     * Update user password.
     *
     * @param newPassword new user password
     * @param callback  callback to handle service's response
     */
    public void changePassword(String newPassword, ServiceCallback<ServiceResponse<Void>> callback) {
        PreferencesHelper preferencesHelper = PreferencesHelper.getInstance();
        // The stored password is sent as the old one, and the new password doubles as its own
        // confirmation.
        changePassword(preferencesHelper.getPassword(), newPassword, newPassword, callback);
    }


    /**
     * Request a sharing code
     *
     * @param email email to share with
     * @param callback to handle system's response
     */
    public void requestSharingCode(String email, ServiceCallback<ServiceResponse<SharingCode>> callback) {
        DateTime to = DateTime.now();
        // The value sent is seven days after now, although the variable is called from; to is not
        // passed on.
        DateTime from = to.plusDays(7);

        mRestClientCore.requestSharingCode(email, from, callback);
    }

    /**
     * Register user account using share code.
     *
     * @param code share code
     * @param email user's email
     * @param password user's password
     * @param callback to handle system's response
     */
    public void registerAccountUsingShareCode(String code, String email, String password, ServiceCallback<ServiceResponse<int[]>> callback) {
        final RegisterWithShareCode registerWithShareCode = new RegisterWithShareCode(code, email, password, true);
        mRestClientCore.registerAccountUsingShareCode(registerWithShareCode, callback);
    }

    /**
     * Register user account using policy number.
     *
     * @param policyNumber user's policy number
     * @param email user's email
     * @param password user's password
     * @param dateOfBirth user's date of birth
     * @param callback to handle system's response
     */
    public void registerAccountUsingPolicyNumber(String policyNumber, String email, String password, String dateOfBirth, ServiceCallback<ServiceResponse<Integer>> callback) {
        final RegisterWithPolicyNumber registerWithPolicyNumber = new RegisterWithPolicyNumber(email, password, policyNumber, dateOfBirth, true);
        mRestClientCore.registerAccountUsingPolicyNumber(registerWithPolicyNumber, callback);
    }

    /**
     * Link Vehicle with sharing code
     *
     * @param accountId accountId
     * @param code code
     * @param callback callback to handle system's response
     */
    public void linkWithShare(final int accountId, final String code, final ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.linkWithShare(accountId, code, callback);
    }

    /**
     * Revoke user access to Vehicle (aka unlink share).
     *
     * @param vehicleId id of vehicle for which to revoke access
     * @param email user's email
     * @param callback callback to handle system's response
     */
    public void revokeUserAccessToVehicle(final int vehicleId, final String email, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.revokeUserAccessToVehicle(vehicleId, email, callback);
    }

    /**
     * Remove subscription.
     *
     * @param id id of vehicle for which to revoke access
     * @param callback callback to handle system's response
     */
    public void removeSubscriptionForUser(final int id, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.removeSubscriptionForUser(id, callback);
    }

    /**
     * Approve participation in a Game.
     *
     * @param id id of game
     * @param partId id of participant
     * @param callback callback to handle system's response
     */
    public void approveParticipation(final int id, final int partId, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.approveParticipation(id, partId, callback);
    }

    /**
     * Cancel participation in a Game.
     *
     * @param id id of game
     * @param partId id of participant
     * @param callback callback to handle system's response
     */
    public void cancelParticipation(final int id, final int partId, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.cancelParticipation(id, partId, callback);
    }

    /**
     * Get the Beacons
     *
     *
     * @param callback callback to handle service's responses
     */
    public void getBeacons( ServiceCallback<ServiceResponse<Object>> callback) {
        mRestClientCore.getBeacons(callback);
    }
    /**
     * Setup a Beacon
     *
     *
     * @param callback callback to handle service's responses
     */
    public void saveBeacon(String tag, int vehicleId, int accountGrpId, String name, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.saveBeacon(tag, vehicleId, accountGrpId, name,callback);
    }

    /**
     * Remove a Beacon
     *
     *
     * @param callback callback to handle service's responses
     */
    public void removeBeacon(String tag, int vehicleId, int accountGrpId, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.removeBeacon(tag, vehicleId, accountGrpId,callback);
    }

    /**
     * Get Beacon to be used for Trip recording and Activities
     *
     *
     * @param callback callback to handle service's responses
     */
    public void getRecordingBeacon(int accountGrpId, ServiceCallback<ServiceResponse<Object>> callback) {
        mRestClientCore.getRecordingBeacon(accountGrpId, callback);
    }
    /**
     * Remove a Beacon to avoid using this for Recording when a certain Activity is being done, for example
     *
     *
     * @param callback callback to handle service's responses
     */
    public void removeRecordingBeacon(int vehicleId, String tag, int accountGrpId, int activityId,ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.removeRecordingBeacon(vehicleId,tag,accountGrpId,activityId,callback);
    }
    /**
     * Set Beacon to be used for Trip recording and Activities
     *
     *
     * @param callback callback to handle service's responses
     */
    public void setRecordingBeacon(int vehicleId, String tag, int accountGrpId, int activityId, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.setRecordingBeacon(vehicleId, tag, accountGrpId, activityId, callback);
    }


    /**
     * get user Activities
     *
     *
     * @param callback callback to handle service's responses
     */
    public void getUserActivities( ServiceCallback<ServiceResponse<Object>> callback) {
        mRestClientCore.getUserActivities(callback);
    }

    /**
     * add user Activities
     *
     *
     * @param callback callback to handle service's responses
     */
    public void addUserActivity( String activityName,ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.addUserActivity(activityName,callback);
    }

    /**
     * remove user Activities
     *
     *
     * @param callback callback to handle service's responses
     */
    public void removeUserActivity( String activityId,ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.removeUserActivity(activityId,callback);
    }
    /**
     * rename user Activities
     *
     *
     * @param callback callback to handle service's responses
     */
    public void renameUserActivity( String activityId,ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.renameUserActivity(activityId,callback);
    }

    /**
     * Update beacon battery
     *
     * @param callback callback to handle service's responses
     */
    public void updateBeaconBatteryStatus( String beaconTag,
                                           int vehicleId,
                                           int accountGroupId,
                                           String readingTimestamp,
                                           String batteryLevel,
                                           ServiceCallback<ServiceResponse<Void>> callback){
        mRestClientCore.updateBeaconBatteryStatus(beaconTag,vehicleId,accountGroupId,readingTimestamp,batteryLevel,callback);
    }

    /**
     * Send a batch with trip data
     *
     * @param callback callback to handle service's responses
     */
    public void sendBatchWithTripData(final String batch, final ServiceCallback<ServiceResponse<Object>> callback){
        mRestClientCore.sendBatchWithTripData(batch,callback);
    }


    /**
     * Get config by key
     *
     * @param callback callback to handle service's responses
     */
    public void getConfig(final String key , final int accountGroupId, final ServiceCallback<ServiceResponse<String>> callback){
        mRestClientCore.getConfig(key,accountGroupId,callback);
    }

    public void createUserPlace(UserPlace userPlace, ServiceCallback<ServiceResponse<UserPlace>> callback) {
        mRestClientCore.createUserPlace(userPlace, callback);
    }

    public void getUserPlaces(ServiceCallback<ServiceResponse<List<UserPlace>>> callback) {
        // Long.parseLong throws NumberFormatException if no vehicle id is stored.
        mRestClientCore.getUserPlaces(Long.parseLong(getSelectedVehicleId()), callback);
    }

    public void getManagedUserPlaces(ServiceCallback<ServiceResponse<List<UserPlace>>> callback) {
        // Same request as getUserPlaces, with null in place of the vehicle id.
        mRestClientCore.getUserPlaces(null, callback);
    }

    public void getUserPlace(final long id, ServiceCallback<ServiceResponse<UserPlace>> callback) {
        mRestClientCore.getUserPlace(id, callback);
    }

    public void updateUserPlace(UserPlace userPlace, final long id, ServiceCallback<ServiceResponse<UserPlace>> callback) {
        mRestClientCore.updateUserPlace(userPlace, id, callback);
    }

    public void deleteUserPlace(final long id, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.deleteUserPlace(id, callback);
    }


    public void createPlaceRule(PlaceRule placeRule, ServiceCallback<ServiceResponse<PlaceRule>> callback) {
        mRestClientCore.createPlaceRule(placeRule, callback);
    }

    public void getPlaceRules(ServiceCallback<ServiceResponse<List<PlaceRule>>> callback) {
        // The first argument is always null here; only the vehicle id is set.
        mRestClientCore.getPlaceRules(null, Long.parseLong(getSelectedVehicleId()), callback);
    }

    public void getManagedPlaceRules(ServiceCallback<ServiceResponse<List<PlaceRule>>> callback) {
        // Same request as getPlaceRules, with both arguments null.
        mRestClientCore.getPlaceRules(null, null, callback);
    }

    public void getPlaceRule(final long id, ServiceCallback<ServiceResponse<PlaceRule>> callback) {
        mRestClientCore.getPlaceRule(id, callback);
    }

    public void updatePlaceRule(PlaceRule placeRule, final long id, ServiceCallback<ServiceResponse<PlaceRule>> callback) {
        mRestClientCore.updatePlaceRule(placeRule, id, callback);
    }

    public void deletePlaceRule(final long id, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.deletePlaceRule(id, callback);
    }


    public void getRuleActivations(final long id, ServiceCallback<ServiceResponse<List<RuleActivation>>> callback) {
        mRestClientCore.getRuleActivations(id, callback);
    }

    public void activatePlaceRule(final long id, String deviceInfo, ServiceCallback<ServiceResponse<RuleActivation>> callback) {
        // The device id is added from this client; the caller supplies only the device info.
        mRestClientCore.activatePlaceRule(id, getDeviceId(), deviceInfo, callback);
    }

    public void getRuleEffectiveStatus(final long id, ServiceCallback<ServiceResponse<RuleEffectiveStatus>> callback) {
        mRestClientCore.getRuleEffectiveStatus(id, callback);
    }

    /**
     * Get agreement data for the selected vehicle.
     *
     * @param agreementType Type of agreement e.g. benchmark
     * @param callback  callback to handle service's responses
     */
    public void getAgreements(String agreementType, final ServiceCallback<ServiceResponse<Agreements>> callback) {
        // Long.parseLong throws NumberFormatException if no vehicle id is stored.
        mRestClientCore.getAgreements(Long.parseLong(PreferencesHelper.getInstance().getSelectedVehicleId()), agreementType, callback);
    }

    /*****************************
     * Avatar
     ******************************/

    /**
     * Check if User already has an uploaded avatar.
     * @param callback  callback to handle service's response with true / false value
     */
    public void checkAvatar( ServiceCallback<ServiceResponse<Boolean>> callback) {
        mRestClientCore.checkAvatar(callback);
    }

    /**
     * Upload a file to the ImageServer, to be tied with currently authenticated User
     *
     * @param avatar    avatar file
     * @param callback  callback to handle service's response
     */
    public void uploadAvatar(File avatar, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.uploadAvatar(avatar, callback);
    }

    /**
     * Downloads the avatar for the currently logged in user
     *
     * @param callback  callback to handle service's response
     */
    public void getAvatar( ServiceCallback<ServiceResponse<ResponseBody>> callback) {
        mRestClientCore.getAvatar(callback);
    }

    /**
     * Removes the avatar for the currently logged in user
     *
     * @param callback  callback to handle service's response
     */
    public void deleteAvatar( ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.deleteAvatar(callback);
    }

    /**
     * Send User Feedback to server, using the stored user name as sender.
     *
     * @param subject   feedback subject
     * @param text      feedback text
     * @param category  feedback category
     * @param callback  callback to handle service's response
     */
    public void sendUserFeedback(String subject, String text, String category , final ServiceCallback<ServiceResponse<Object>> callback) {
        // The user name stored in preferences is sent in the email position.
        sendUserFeedback(getUserName(), subject, text, category,callback);
    }

    /**
     * Send User Feedback to server.
     *
     * @param email     sender's email
     * @param subject   feedback subject
     * @param text      feedback text
     * @param category  feedback category
     * @param callback  callback to handle service's response
     */
    public void sendUserFeedback(String email, String subject, String text,  String category,final ServiceCallback<ServiceResponse<Object>> callback) {
        UserFeedback feedback = new UserFeedback(email, subject, text,category);
        mRestClientCore.sendUserFeedback(feedback,callback);
    }

    /**
     * Create a new BankId order.
     *
     * @param personalNumber Personal Number for which to order BankId
     * @param callback  callback to handle service's response
     */
    public void createBankIdOrder(String personalNumber, final ServiceCallback<ServiceResponse<BankIdOrder>> callback) {
        mRestClientCore.createBankIdOrder(personalNumber, callback);
    }

    /**
     * Checks status of a BankId order.
     *
     * @param orderRef  order reference
     * @param callback  callback to handle service's response
     */
    public void checkBankIdOrder(String orderRef, final ServiceCallback<ServiceResponse<BankIdOrder>> callback) {
        mRestClientCore.checkBankIdOrder(orderRef, callback);
    }

    /**
     * Cancels a BankId order.
     *
     * @param orderRef  order reference
     * @param callback  callback to handle service's response
     */
    public void cancelBankIdOrder(String orderRef, final ServiceCallback<ServiceResponse<BankIdOrder>> callback) {
        mRestClientCore.cancelBankIdOrder(orderRef, callback);
    }

    public void getRestrataLeasingServices(ServiceCallback<ServiceResponse<List<RestrataLeasingService>>> callback) {
        mRestClientCore.getRestrataLeasingServices(getSelectedVehicleId(), callback);
    }

    public void getRestrataUpcomingService(ServiceCallback<ServiceResponse<RestrataLeasingService>> callback) {
        mRestClientCore.getRestrataUpcomingService(getSelectedVehicleId(), callback);
    }

    public void getRestrataFinance(ServiceCallback<ServiceResponse<RestrataFinance>> callback) {
        mRestClientCore.getRestrataFinance(getSelectedVehicleId(), callback);
    }

    public void getFuelConfiguration(ServiceCallback<ServiceResponse<FuelConfig>> callback) {
        // All fuel calls that use the selected vehicle parse its id with Long.parseLong, which
        // throws NumberFormatException when no numeric id is stored.
        mRestClientCore.getFuelConfiguration(Long.parseLong(getSelectedVehicleId()), callback);
    }

    public void createFuelConfiguration(float tankSize, int odometer, ServiceCallback<ServiceResponse<FuelConfig>> callback) {
        mRestClientCore.createFuelConfiguration(Long.parseLong(getSelectedVehicleId()), tankSize, odometer, callback);
    }

    public void getFuelEntries(DateTime from, DateTime to, ServiceCallback<ServiceResponse<List<FuelEntry>>> callback) {
        mRestClientCore.getFuelEntries(Long.parseLong(getSelectedVehicleId()), from, to, callback);
    }

    /**
     * The callback may be null; the entry is sent for the selected vehicle, whose id must be
     * numeric.
     */
    public void addFuelEntry(int quantity, float cost, int odometer, @Nullable String currency, @Nullable String gasStation, boolean fullTank, DateTime date, @Nullable ServiceCallback<ServiceResponse<FuelEntry>> callback) {
        mRestClientCore.addFuelEntry(Long.parseLong(getSelectedVehicleId()), quantity, cost, odometer, currency, gasStation, fullTank, date, callback);
    }

    public void updateFuelEntry(FuelEntry fuelEntry, @Nullable ServiceCallback<ServiceResponse<FuelEntry>> callback) {
        mRestClientCore.updateFuelEntry(fuelEntry, callback);
    }

    public void deleteFuelEntry(long id, @Nullable ServiceCallback<ServiceResponse<FuelEntry>> callback) {
        // The callback may be null.
        mRestClientCore.deleteFuelEntry(id, callback);
    }

    public void getFuelSummaries(DateTime from, DateTime to, ServiceCallback<ServiceResponse<List<FuelSummary>>> callback) {
        mRestClientCore.getFuelSummaries(Long.parseLong(getSelectedVehicleId()), from, to, callback);
    }

    public void setIsBusinessTrip(Integer tripId, Boolean isBusiness, ServiceCallback<ServiceResponse<Void>> callback) {
        // Both values are boxed and passed as is, null included.
        mRestClientCore.setIsBusinessTrip(tripId, isBusiness, callback);
    }

    public void getUserAccount(ServiceCallback<ServiceResponse<Account>> callback) {
        mRestClientCore.getUserAccount(callback);
    }

    public void getSentSessions(ServiceCallback<ServiceResponse<SentSessionsResult>> callback) {
        mRestClientCore.getSentSessions(callback);
    }

    public void storeUserAccountGroupId(int accountGroupId) {
        PreferencesHelper.getInstance().storeUserAccountGroupId(accountGroupId);
    }

    public void storeTokenRefreshDate(long tokenExpiration) {
        PreferencesHelper.getInstance().storeTokenRefreshDate(tokenExpiration);
    }

    // Image recognition
    public void createImageRecognitionSession(int accessGroupId, ServiceCallback<ServiceResponse<Session>> callback) {
        HashMap<String, Integer> headers = new HashMap<>();
        // The access group id travels as a request header, not in the body.
        headers.put("AccessGroupId", accessGroupId);
        mRestClientCore.createImageRecognitionSession(headers, callback);
    }

    public void startProcessingSessionImagesOnServer(String sessionJson, ServiceCallback<ServiceResponse<Void>> callback) {
        mRestClientCore.startProcessingSessionImagesOnServer(sessionJson, callback);
    }

    public void sendImageRecognitionPicture(String sessionId, String detectedSide, String userChoseSide, String detectedConf, File pictureFile, ServiceCallback<ServiceResponse<Session>> callback) {
        HashMap<String, String> headersExtra = new HashMap<>();
        headersExtra.put("X-IMS-DetectedVehicleSide", detectedSide);
        headersExtra.put("X-IMS-DetectedVehicleSideConfidence", detectedConf);
        headersExtra.put("X-IMS-UserSpecifiedVehicleSide", userChoseSide);
        // The image type header is always VehicleExterior. The detected side, its confidence and
        // the user's choice are sent as strings as given.
        headersExtra.put("X-IMS-VehicleImageType", "VehicleExterior");

        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("image/*"),
                        pictureFile
                );

        // The form field is named "file", and the file's own name is used as the upload name.
        MultipartBody.Part pictureBody = MultipartBody.Part.createFormData("file", pictureFile.getName(), requestBody);
        mRestClientCore.sendImageRecognitionPicture(sessionId, pictureBody, headersExtra, callback);
    }

    public void getSentSessionImages(String sessionId, ServiceCallback<ServiceResponse<List<ServerSession>>> callback) {
        mRestClientCore.getSentSessionImages(sessionId, callback);
    }

    public void sendZipFileProactively(String sessionId, File zipFile, ServiceCallback<ServiceResponse<Void>> callback) {
        RequestBody requestBody =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"),
                        zipFile
                );

        // The form field here is "userfile", unlike the "file" field used for pictures.
        MultipartBody.Part zipFileBody = MultipartBody.Part.createFormData("userfile", zipFile.getName(), requestBody);
        mRestClientCore.sendZipFileProactively(sessionId, zipFileBody, callback);
    }

    public void downloadFirmwareFile(String deviceProductCode, String currentSwVersion, String hardwareVersion, ServiceCallback<ServiceResponse<ResponseBody>> callback) {
        mRestClientCore.downloadFirmwareFile(deviceProductCode, currentSwVersion, hardwareVersion, callback);
    }

    public void firmwareUpdateAvailable(String productCode, String swVersion, String hardwareVersion, ServiceCallback<ServiceResponse<Firmware>> callback) {
        mRestClientCore.firmwareUpdateAvailable(productCode, swVersion, hardwareVersion, callback);
    }

    public void updateBeaconFirmware(int beaconId, String version, ServiceCallback<ServiceResponse<Void>> callback) {
        // 0 means: use the currently selected vehicle's unit
        if(beaconId == 0){
            InsuredVehicle vehicle = getSelectedVehicle();
            if (vehicle != null) beaconId = vehicle.getPolicyVehicleUnitId();
        }
        mRestClientCore.updateBeaconFirmware(beaconId, version, callback);
    }


    public void requestAssistance(@Nullable ServiceCallback<ServiceResponse<AssistanceSession>> callback) {
        final InsuredVehicle vehicle = getSelectedVehicle();
        // When no vehicle is selected only a log line is written and the callback is never
        // invoked.
        if(vehicle == null){
            Timber.i("Cannot execute requestAssistance API call as get selectedVehicle is null!");
        }else{
            final Vehicle baseVehicle = vehicle.getVehicle();
            final PolicyCustomer policyCustomer = vehicle.getPolicyCustomer();
            String firstName = null;
            String lastName = null;
            String phone = null;
            String licensePlate;
            if (policyCustomer != null) {
                final Contacts contacts = vehicle.getPolicyCustomer().getContacts();
                if (contacts != null) {
                    firstName = contacts.firstName;
                    lastName = contacts.name;
                    // The mobile number is preferred and the phone field is the fallback. Any of
                    // these four values may still be null when they reach RestClientCore.
                    phone = contacts.mobilePhone != null ? contacts.mobilePhone : contacts.phone;
                }
            }

            licensePlate = baseVehicle != null ? baseVehicle.getLicensePlate() : null;

            mRestClientCore.requestAssistance(firstName, lastName, phone, licensePlate, callback);
        }

    }

    public void getAssistance(String assistanceId, ServiceCallback<ServiceResponse<AssistanceSession>> callback) {
        mRestClientCore.getAssistance(assistanceId, callback);
    }

    public void completeAssistance(String assistanceId, ServiceCallback<ServiceResponse<CompleteAssistanceResult>> callback) {
        mRestClientCore.completeAssistance(assistanceId, callback);
    }

    /********************
     ** Utilities
     ********************/
    public String getDeviceId(){
        // The id depends on the context and the app id from the configuration, so a reconfigure
        // with another app id can change it.
        return Utils.getDeviceId(getContext(), mAppId);
    }

    /*****************************
     * Macif specific
     ******************************/
    public void authenticateMacif(String login, String password, ServiceCallback<ServiceResponse<AuthenticationResult>> callback) {
        mRestClientCore.authenticateMacif(login, password, callback);
    }

    public void completeMacifAuthentication(CompleteAuthenticationData completeAuthenticationData, ServiceCallback<ServiceResponse<ExistingUser>> callback) {
        mRestClientCore.completeMacifAuthentication(completeAuthenticationData, callback);
    }
}

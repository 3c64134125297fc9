package com.veldevan.portalapiclient;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.veldevan.portalapiclient.models.InsuredPerson;

public class PreferencesHelper {

    // Preference keys
    private static final String PREF_TOKEN = "auth_token";
    private static final String PREF_QUANTIGO_TOKEN = "quantigo_token";
    private static final String PREF_TOKEN_REFRESH_DATE = "token_refresh_date";
    private static final String PREF_FIRST_NAME = "first_name";
    private static final String PREF_LAST_NAME = "last_name";
    public static final String PREF_USER_ID = "user_id";
    private static final String PREF_DISTANCE_MEASUREMENT_UNIT = "DistanceMeasurementUnit";
    private static final String PREF_FLUID_MEASUREMENT_UNIT = "FluidMeasurementUnit";
    private static final String PREF_DEFAULT_SCORE = "DefaultScore";
    private static final String PREF_CURRENCY_CODE = "currency_code";
    private static final String PREF_PASSWORD = "user_pw";

    private static final String PREF_VEHICLE_ID = "vehicle_id";
    private static final String PREF_VEHICLE_DESCRIPTION = "vehicle_description";
    private static final String PREF_VEHICLE_TYPE = "vehicle_type";
    private static final String PREF_YOUNG_DRIVER_USER_TYPE = "YOUNG_DRIVER_USER_TYPE";
    private static final String PREF_USER_ACCOUNT_GROUP_ID = "user_account_group_id";

    // Default values for preferences
    public static final int DEFAULT_USER_ACCESS_GROUP_ID = -99999;

    private static PreferencesHelper sInstance;
    private SharedPreferences mSharedPrefs;

    /**
     * Constructs a wrapper for the default SharedPreferences.
     * @param context the context used to obtain the SharedPreferences
     */
    private PreferencesHelper(Context context) {
        mSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public static PreferencesHelper getInstance(){
        return sInstance;
    }

    static void init(Context context){

        if(sInstance == null){
            sInstance = new PreferencesHelper(context);
        }
    }

    /**
     * Stores the specified value in the preferences.
     * @param key the name of the preference to modify
     * @param value the new value for the preference
     */
    void store(String key, String value) {
        mSharedPrefs.edit().putString(key, value).apply();
    }

    /**
     * Stores the specified value in the preferences.
     * @param key the name of the preference to modify
     * @param value the new value for the preference
     */
    void store(String key, long value) {
        mSharedPrefs.edit().putLong(key, value).apply();
    }

    /**
     * Stores the specified value in the preferences.
     * @param key the name of the preference to modify
     * @param value the new value for the preference
     */
    void store(String key, int value) {
        mSharedPrefs.edit().putInt(key, value).apply();
    }

    /**
     * Retrieves the current value of the specified preference. If the
     * preference does not exist, it returns an empty string.
     * @param key the name of the preference to retrieve
     * @return the value of the preference
     */
    String getString(String key) {
        return mSharedPrefs.getString(key, "");
    }

    /**
     * Retrieves the current value of the specified preference. If the
     * preference does not exist, it returns the default value.
     * @param key the name of the preference to retrieve
     * @return the value of the preference
     */
    String getString(String key, String defaultValue) {
        return mSharedPrefs.getString(key, defaultValue);
    }

    /**
     * Retrieves the current value of the specified preference.  If the
     * preference does not exist, it returns the default value from defValue.
     * @param key the name of the preference to retrieve
     * @return the value of the preference
     */
    long getLong(String key, long defaultValue){
        return mSharedPrefs.getLong(key,defaultValue);
    }

    /**
     * Retrieves the current value of the specified preference.  If the
     * preference does not exist, it returns the default value from defValue.
     * @param key the name of the preference to retrieve
     * @return the value of the preference
     */
    int getInt(String key, int defaultValue){
        return mSharedPrefs.getInt(key,defaultValue);
    }


    // ***********************************************
    //
    // The helper methods below are a type-safe way to retrieve
    // and store the preferences used by the application
    //
    // ***********************************************


    void storeToken(String token) {
        store(PREF_TOKEN, token);
    }

    void storeQuantigoToken(String token) {
        store(PREF_QUANTIGO_TOKEN, token);
    }

    void storeUsername(String username) {
        store("username", username);
    }

    void storePassword(String password){
        store(PREF_PASSWORD,password);
    }

    void storeFirstName(String name) {
        store(PREF_FIRST_NAME, name);
    }

    void storeLastName(String name) {
        store(PREF_LAST_NAME, name);
    }

    void storeUserId(int userId) {
        store(PREF_USER_ID, userId);
    }

    void storeDistanceMeasure(String unit) {
        store(PREF_DISTANCE_MEASUREMENT_UNIT, unit);
    }

    void storeFluidMeasure(String unit) {
        store(PREF_FLUID_MEASUREMENT_UNIT, unit);
    }

    void storeDefaultScore(int score) {
        store(PREF_DEFAULT_SCORE, score);
    }

    void storeCurrencyCode(String code) {
        store(PREF_CURRENCY_CODE, code);
    }

    void storeYoungDriverUserType(InsuredPerson.YoungDriverUserType youngDriverUserType) {
        store(PREF_YOUNG_DRIVER_USER_TYPE, youngDriverUserType.toString());
    }

    void storeInsuredVehicle(String vehicleId, String vehicleLicensePlateNumber, String vehicleType) {
        store(PREF_VEHICLE_ID, vehicleId);
        store(PREF_VEHICLE_DESCRIPTION, vehicleLicensePlateNumber);
        store(PREF_VEHICLE_TYPE, vehicleType);
    }

    void storeUserAccountGroupId(int userAccountGroupId) {
        store(PREF_USER_ACCOUNT_GROUP_ID, userAccountGroupId);
    }

    void storeTokenRefreshDate(long tokenRefreshDate) {
        store(PREF_TOKEN_REFRESH_DATE, tokenRefreshDate);
    }

    void storePortalApiType(int value) {
        store("com.veldevan.PREF_PORTAL_API_TYPE", value);
    }

    String getQuantigoToken() {
        String token = getString(PREF_QUANTIGO_TOKEN);
        return token == null ? "" : token;
    }
    String getToken() {
        String token = getString(PREF_TOKEN);
        return token == null ? "" : token;
    }

    String getUsername() {
        return getString("username");
    }

    String getPassword(){
        return getString(PREF_PASSWORD);
    }


    String getFirstName() {
        return getString(PREF_FIRST_NAME);
    }

    String getLastName() {
        return getString(PREF_LAST_NAME);
    }

    int getUserId() {
        return getInt(PREF_USER_ID, 0);
    }

    int getUserAccountGroupId() {
        return getInt(PREF_USER_ACCOUNT_GROUP_ID, DEFAULT_USER_ACCESS_GROUP_ID);
    }

    long getTokenRefreshDate() {
        return getLong(PREF_TOKEN_REFRESH_DATE, 0);
    }

    String getDistanceMeasurement() {
        return getString(PREF_DISTANCE_MEASUREMENT_UNIT, "Kilometres");
    }

    String getFluidMeasurement() {
        return getString(PREF_FLUID_MEASUREMENT_UNIT, "Litres");
    }

    String getDefaultScore() {
        return mSharedPrefs.contains(PREF_DEFAULT_SCORE)
                ? String.valueOf(getInt(PREF_DEFAULT_SCORE, 0)) : "";
    }

    String getCurrencyCode() {
        return getString(PREF_CURRENCY_CODE, "EUR");
    }

    public int getPortalApiType() {
        return getInt("com.veldevan.PREF_PORTAL_API_TYPE", 2);
    }

    InsuredPerson.YoungDriverUserType getYoungDriverUserType() {
        String youngDriverUserTypeString = getString(PREF_YOUNG_DRIVER_USER_TYPE, null);

        if (youngDriverUserTypeString != null)
            return InsuredPerson.YoungDriverUserType.valueOf(youngDriverUserTypeString);

        return null;
    }

    String getSelectedVehicleId() {
        return getString(PREF_VEHICLE_ID);
    }

    void clearLoginData(){
        storeUsername(null);
        storeUserId(-1);
        storeToken(null);
        storeQuantigoToken(null);
        storePassword(null);

        storeInsuredVehicle(null,null,null);

        storeDistanceMeasure(null);
        storeFluidMeasure(null);
    }
}

package com.veldevan.ibeacons.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Settings of the beacon framework, kept in the app's default shared preferences. The emergency
 * number and the incident switch are the ones the app and SmartDrive write there.
 */
public class iBFPrefUtil {

    private static final String EMERGENCY_BUTTON_NUMBER = "PREF_EMERGENCY_BUTTON_CALL_NUMBER";
    private static final String READ_INCIDENT_EVENTS = "PREFERENCES_READ_INCIDENT_EVENTS";
    private static final String USE_CUSTOM_SCAN_PERIODS = "IBF_USE_CUSTOM_SCAN_PERIODS";
    private static final String FOREGROUND_SCAN_PERIOD = "IBF_FOREGROUND_SCAN_PERIOD";
    private static final String FOREGROUND_BETWEEN_SCAN_PERIOD = "IBF_FOREGROUND_BETWEEN_SCAN_PERIOD";
    private static final String BACKGROUND_SCAN_PERIOD = "IBF_BACKGROUND_SCAN_PERIOD";
    private static final String BACKGROUND_BETWEEN_SCAN_PERIOD = "IBF_BACKGROUND_BETWEEN_SCAN_PERIOD";
    private static final String REQUIRED_BLUETOOTH_MANAGERS = "IBF_REQUIRED_BLUETOOTH_MANAGERS";
    private static final String BLUETOOTH_TURNED_OFF = "IBF_BLUETOOTH_TURNED_OFF_TIMESTAMP";
    private static final String LOCATION_SERVICES_OFF = "IBF_LOCATION_SERVICES_OFF_TIMESTAMP";
    private static final String LOCATION_PERMISSIONS_OFF = "IBF_LOCATION_PERMISSIONS_OFF_TIMESTAMP";
    private static final String BLUETOOTH_SCAN_PERMISSION_OFF = "IBF_BLUETOOTH_SCAN_PERMISSION_OFF_TIMESTAMP";
    private static final String BLUETOOTH_CONNECT_PERMISSION_OFF = "IBF_BLUETOOTH_CONNECT_PERMISSION_OFF_TIMESTAMP";
    private static final String SHOW_LOCATION_SERVICES_OFF_ERROR = "IBF_SHOW_LOCATION_SERVICES_OFF_ERROR";
    private static final String SHOW_LOCATION_PERMISSIONS_OFF_ERROR = "IBF_SHOW_LOCATION_PERMISSIONS_OFF_ERROR";
    private static final String MPROFILER_SERVER = "IBF_MPROFILER_SERVER";
    private static final String MPROFILER_PORT = "IBF_MPROFILER_PORT";
    private static final long DEFAULT_SCAN_PERIOD = 5000L;
    private static final long DEFAULT_BETWEEN_SCAN_PERIOD = 3000L;

    private static iBFPrefUtil instance;
    private final SharedPreferences prefs;

    private iBFPrefUtil(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized iBFPrefUtil getInstance(Context context) {
        if (instance == null) instance = new iBFPrefUtil(context);
        return instance;
    }

    public String getEmergencyButtonNumber() {
        String number = prefs.getString(EMERGENCY_BUTTON_NUMBER, "");
        return number == null ? "" : number;
    }

    public boolean getReadIncidentEvents() {
        return prefs.getBoolean(READ_INCIDENT_EVENTS, false);
    }

    public boolean getUseCustomScanPeriods() {
        return prefs.getBoolean(USE_CUSTOM_SCAN_PERIODS, false);
    }

    public void setUseCustomScanPeriods(boolean value) {
        prefs.edit().putBoolean(USE_CUSTOM_SCAN_PERIODS, value).apply();
    }

    public long getForegroundScanPeriod() {
        return prefs.getLong(FOREGROUND_SCAN_PERIOD, DEFAULT_SCAN_PERIOD);
    }

    public void setForegroundScanPeriod(long value) {
        prefs.edit().putLong(FOREGROUND_SCAN_PERIOD, value).apply();
    }

    public long getForegroundBetweenScanPeriod() {
        return prefs.getLong(FOREGROUND_BETWEEN_SCAN_PERIOD, DEFAULT_BETWEEN_SCAN_PERIOD);
    }

    public void setForegroundBetweenScanPeriod(long value) {
        prefs.edit().putLong(FOREGROUND_BETWEEN_SCAN_PERIOD, value).apply();
    }

    public long getBackgroundScanPeriod() {
        return prefs.getLong(BACKGROUND_SCAN_PERIOD, DEFAULT_SCAN_PERIOD);
    }

    public void setBackgroundScanPeriod(long value) {
        prefs.edit().putLong(BACKGROUND_SCAN_PERIOD, value).apply();
    }

    public long getBackgroundBetweenScanPeriod() {
        return prefs.getLong(BACKGROUND_BETWEEN_SCAN_PERIOD, DEFAULT_BETWEEN_SCAN_PERIOD);
    }

    public void setBackgroundBetweenScanPeriod(long value) {
        prefs.edit().putLong(BACKGROUND_BETWEEN_SCAN_PERIOD, value).apply();
    }

    /** Names of the scanner's managers that must run, e.g. "SBeaconManager", "MHubManager". */
    public List<String> getRequiredBluetoothManagers() {
        String joined = prefs.getString(REQUIRED_BLUETOOTH_MANAGERS, "");
        if (joined == null || joined.isEmpty()) return new ArrayList<>();
        return new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    public void setRequiredBluetoothManagers(List<String> managers) {
        prefs.edit().putString(REQUIRED_BLUETOOTH_MANAGERS, String.join(",", managers)).apply();
    }

    public long getBluetoothTurnedOffTimestamp() {
        return prefs.getLong(BLUETOOTH_TURNED_OFF, 0);
    }

    public void setBluetoothTurnedOffTimestamp(long value) {
        prefs.edit().putLong(BLUETOOTH_TURNED_OFF, value).apply();
    }

    public long getLocationServicesOffTimestamp() {
        return prefs.getLong(LOCATION_SERVICES_OFF, 0);
    }

    public void setLocationServicesOffTimestamp(long value) {
        prefs.edit().putLong(LOCATION_SERVICES_OFF, value).apply();
    }

    public long getLocationPermissionsOffTimestamp() {
        return prefs.getLong(LOCATION_PERMISSIONS_OFF, 0);
    }

    public void setLocationPermissionsOffTimestamp(long value) {
        prefs.edit().putLong(LOCATION_PERMISSIONS_OFF, value).apply();
    }

    public long getBluetoothScanPermissionOffTimestamp() {
        return prefs.getLong(BLUETOOTH_SCAN_PERMISSION_OFF, 0);
    }

    public void setBluetoothScanPermissionOffTimestamp(long value) {
        prefs.edit().putLong(BLUETOOTH_SCAN_PERMISSION_OFF, value).apply();
    }

    public long getBluetoothConnectPermissionOffTimestamp() {
        return prefs.getLong(BLUETOOTH_CONNECT_PERMISSION_OFF, 0);
    }

    public void setBluetoothConnectPermissionOffTimestamp(long value) {
        prefs.edit().putLong(BLUETOOTH_CONNECT_PERMISSION_OFF, value).apply();
    }

    public void setShouldShowLocationServicesWereOffError(boolean value) {
        prefs.edit().putBoolean(SHOW_LOCATION_SERVICES_OFF_ERROR, value).apply();
    }

    public void setShouldShowLocationPermissionsWereOffError(boolean value) {
        prefs.edit().putBoolean(SHOW_LOCATION_PERMISSIONS_OFF_ERROR, value).apply();
    }

    /** Host of the mProfiler relay server, or defaultServer when not set. */
    public String getMProfilerServer(String defaultServer) {
        return prefs.getString(MPROFILER_SERVER, defaultServer);
    }

    public int getMProfilerPort(int defaultPort) {
        return prefs.getInt(MPROFILER_PORT, defaultPort);
    }

    /** Points the mProfiler relay at another server (e.g. a local one). */
    public void setMProfilerServer(String host, int port) {
        prefs.edit().putString(MPROFILER_SERVER, host).putInt(MPROFILER_PORT, port).apply();
    }
}

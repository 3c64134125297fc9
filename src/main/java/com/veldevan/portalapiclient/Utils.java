/*
 * Static helpers that read the default locale's language code and build a device id from a
 * platform prefix, an underscore and the Android ID.
 */
package com.veldevan.portalapiclient;

import android.content.Context;
import android.provider.Settings;

import java.util.Locale;

class Utils {
    static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    static String getDeviceId(Context context, String platform) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Example: platform "android" with ID "abc" gives "android_abc".
        return platform + "_" + deviceId;
    }
}

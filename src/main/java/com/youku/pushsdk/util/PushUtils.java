/*
 * Reads and writes the push SDK's private preferences file, with helpers for the client id,
 * network type, joining topic names and finding a running service. baseDataInterval is a shared
 * static that PushManager.init reads when it schedules the base data alarm.
 */
package com.youku.pushsdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youku.pushsdk.config.PushGlobalConfig;

import java.util.List;
import java.util.UUID;

/**
 * Settings and helpers of the push SDK, kept in its own preferences.
 */
public class PushUtils {
    private static final String PREFS_NAME = "youku_push_sdk";
    private static final String KEY_CLIENT_ID = "client_id";
    private static final String KEY_DEBUG_MODE = "debug_mode";
    private static final String KEY_LOG_ENABLED = "log_enabled";

    /**
     * Interval of the base data collection in milliseconds; 0 means the service's default.
     */
    public static int baseDataInterval = 0;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringValue(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isDebugMode(Context context) {
        // Reads the stored flag only; PushGlobalConfig is left unchanged.
        return prefs(context).getBoolean(KEY_DEBUG_MODE, false);
    }

    public static boolean isLogEnabled(Context context) {
        return prefs(context).getBoolean(KEY_LOG_ENABLED, false);
    }

    /**
     * The test server is in use: debug mode and logging are turned on.
     */
    public static void initDebugMode() {
        // Sets process-wide flags. Setting logEnabled makes Logger.d write its lines from here on.
        PushGlobalConfig.debugMode = true;
        PushGlobalConfig.logEnabled = true;
    }

    /**
     * The id this device connects to the MQTT server with, made once and kept.
     */
    public static String getClientId(Context context) {
        String clientId = getStringValue(context, KEY_CLIENT_ID, null);
        if (clientId == null) {
            // A UUID without dashes has 32 hex characters. The first 23 are kept, the client id
            // length every MQTT 3.1 server must accept. The id is stored so later calls and
            // reconnects reuse it.
            clientId = UUID.randomUUID().toString().replace("-", "").substring(0, 23);
            putString(context, KEY_CLIENT_ID, clientId);
        }
        return clientId;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, for example Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String joinStrings(String[] values) {
        StringBuilder builder = new StringBuilder();
        for (String value : values) {
            // A comma is added only once the builder has text. {"a","b"} gives "a,b", but an empty
            // first element adds no comma, so {"", "b"} gives "b". A null element appears as
            // "null", and an empty array gives "".
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(value);
        }
        return builder.toString();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions getRunningServices lists only the caller's own services.
        // Matching uses the full class name.
        List<ActivityManager.RunningServiceInfo> services = manager == null ? null : manager.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Every key lives in one private SharedPreferences file, opened through the application context on
 * each call. Unset switches read false and unset strings read an empty string, so callers never
 * get null for a missing key. Writes use apply: the in-memory value changes at once and the disk
 * write follows in the background. Reach messages are kept per type, under a key built from the
 * type name.
 */
package com.youku.laifeng.debugkits.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * The debug kits' own switches and inputs, kept in one preferences file.
 */
public class DebugKitsPrefs {

    /**
     * Changing this name leaves every stored value behind in the old file.
     */
    private static final String FILE = "lf_debugkits_prefs";

    private static SharedPreferences sp() {
        // Android caches SharedPreferences per name within a process, so opening it on each call
        // returns the same instance.
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static boolean get(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    private static void put(String key, boolean value) {
        // A read straight after apply sees the new value even though the disk write has not
        // finished.
        sp().edit().putBoolean(key, value).apply();
    }

    private static String get(String key) {
        return sp().getString(key, "");
    }

    private static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * mtop_demotion and https_verify have only readers in this class, no setter.
     */
    public static boolean isMtopDemotionEnabled() {
        return get("mtop_demotion", false);
    }

    public static boolean isHttpsVerifyEnabled() {
        return get("https_verify", false);
    }

    public static boolean isFloatButtonEnabled() {
        return get("float_button", false);
    }

    public static void setFloatButtonEnabled(boolean enabled) {
        put("float_button", enabled);
    }

    public static boolean isReachButtonEnabled() {
        return get("reach_button", false);
    }

    public static void setReachButtonEnabled(boolean enabled) {
        put("reach_button", enabled);
    }

    public static boolean isMtopInterceptEnabled() {
        return get("mtop_intercept", false);
    }

    public static void setMtopInterceptEnabled(boolean enabled) {
        put("mtop_intercept", enabled);
    }

    public static boolean isHomeGuideEnabled() {
        return get("home_guide", false);
    }

    public static void setHomeGuideEnabled(boolean enabled) {
        put("home_guide", enabled);
    }

    public static boolean isHomePlayerMuted() {
        return get("home_player_muted", false);
    }

    public static void setHomePlayerMuted(boolean muted) {
        put("home_player_muted", muted);
    }

    public static boolean isShowViewIdEnabled() {
        return get("show_view_id", false);
    }

    public static void setShowViewIdEnabled(boolean enabled) {
        put("show_view_id", enabled);
    }

    public static String getMtopFilter() {
        return get("mtop_filter");
    }

    public static void setMtopFilter(String filter) {
        put("mtop_filter", filter);
    }

    public static String getNavSchema() {
        return get("nav_schema");
    }

    public static void saveNavSchema(String schema) {
        put("nav_schema", schema);
    }

    public static String getNavHost() {
        return get("nav_host");
    }

    public static void saveNavHost(String host) {
        put("nav_host", host);
    }

    public static String getNavParams() {
        return get("nav_params");
    }

    public static void saveNavParams(String params) {
        put("nav_params", params);
    }

    /**
     * Empty when no type was chosen; getReachMessage then reads the key "reach_message_".
     */
    public static String getReachMessageType() {
        return get("reach_message_type");
    }

    public static void setReachMessageType(String type) {
        put("reach_message_type", type);
    }

    /**
     * The edited message of each reach message type.
     */
    public static String getReachMessage(String type) {
        // The key is the prefix plus the type: type "text" reads "reach_message_text", and a null
        // type reads "reach_message_null".
        return get("reach_message_" + type);
    }

    public static void saveReachMessage(String type, String message) {
        put("reach_message_" + type, message);
    }
}

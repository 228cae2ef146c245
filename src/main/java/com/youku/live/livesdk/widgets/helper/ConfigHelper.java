package com.youku.live.livesdk.widgets.helper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;

/**
 * Utility class to get remote config values.
 */
public class ConfigHelper {

    private static transient IpChange $ipChange;
    /**
     * get boolean config value by key
     *
     * @param group        config namespace
     * @param key          config key
     * @param defaultValue default value
     */
    public static boolean getBoolean(String group, String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        // Each getter has its own dispatch id. A handler registered for it replaces the remote
        // lookup and must return a non-null Boolean, or the cast or unboxing throws.
        if (AndroidInstantRuntime.support(ipChange, "45125")) {
            return ((Boolean) ipChange.ipc$dispatch("45125", new Object[]{group, key, Boolean.valueOf(defaultValue)})).booleanValue();
        }
        // The service is fetched on every call, and nothing is cached in this class.
        return Dsl.getService(IRemoteConfig.class).getBoolean(group, key, defaultValue);
    }

    /**
     * get int config value by key
     *
     * @param group        config namespace
     * @param key          config key
     * @param defaultValue default value
     */
    public static int getInteger(String group, String key, int defaultValue) {
        IpChange ipChange = $ipChange;
        // The handler for "45126" follows the same rule as in getBoolean and must return an
        // Integer.
        if (AndroidInstantRuntime.support(ipChange, "45126")) {
            return ((Integer) ipChange.ipc$dispatch("45126", new Object[]{group, key, Integer.valueOf(defaultValue)})).intValue();
        }
        return Dsl.getService(IRemoteConfig.class).getInt(group, key, defaultValue);
    }

    /**
     * get long config value by key
     *
     * @param group        config namespace
     * @param key          config key
     * @param defaultValue default value
     */
    public static long getLong(String group, String key, long defaultValue) {
        IpChange ipChange = $ipChange;
        // The handler for "45129" must return a Long, so an Integer result would fail the cast.
        if (AndroidInstantRuntime.support(ipChange, "45129")) {
            return ((Long) ipChange.ipc$dispatch("45129", new Object[]{group, key, Long.valueOf(defaultValue)})).longValue();
        }
        return Dsl.getService(IRemoteConfig.class).getLong(group, key, defaultValue);
    }

    /**
     * get float config value by key
     *
     * @param group        config namespace
     * @param key          config key
     * @param defaultValue default value
     */
    public static float getFloat(String group, String key, float defaultValue) {
        IpChange ipChange = $ipChange;
        // The handler for "45131" must return a Float.
        if (AndroidInstantRuntime.support(ipChange, "45131")) {
            return ((Float) ipChange.ipc$dispatch("45131", new Object[]{group, key, Float.valueOf(defaultValue)})).floatValue();
        }
        return Dsl.getService(IRemoteConfig.class).getFloat(group, key, defaultValue);
    }

    /**
     * get double config value by key
     *
     * @param group        config namespace
     * @param key          config key
     * @param defaultValue default value
     */
    public static double getDouble(String group, String key, double defaultValue) {
        IpChange ipChange = $ipChange;
        // The handler for "45133" must return a Double.
        if (AndroidInstantRuntime.support(ipChange, "45133")) {
            return ((Double) ipChange.ipc$dispatch("45133", new Object[]{group, key, Double.valueOf(defaultValue)})).doubleValue();
        }
        return Dsl.getService(IRemoteConfig.class).getDouble(group, key, defaultValue);
    }
}

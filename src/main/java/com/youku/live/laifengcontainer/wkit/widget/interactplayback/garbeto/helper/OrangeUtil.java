/*
 * Reads typed values from one OrangeConfig group, passing the default in string form as the
 * config's own fallback so that it parses back to def.
 */
package com.youku.live.laifengcontainer.wkit.widget.interactplayback.garbeto.helper;

import com.taobao.orange.OrangeConfig;

/**
 * Typed reads from the GARBETO_ABTEST_DEV config group. Every getter returns def for a null key or
 * on any exception.
 */
public class OrangeUtil {
    public static final String LIVE_GROUP_NAME = "GARBETO_ABTEST_DEV";

    public static long getLong(String key, long def) {
        if (key == null) {
            return def;
        }
        try {
            // A value such as "abc" or "3.5" makes parseLong throw, and the catch below returns
            // def.
            return Long.parseLong(OrangeConfig.getInstance().getConfig(LIVE_GROUP_NAME, key, String.valueOf(def)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static int getInt(String key, int def) {
        if (key == null) {
            return def;
        }
        try {
            // Values outside int range, e.g. "3000000000", throw NumberFormatException and fall
            // back to def.
            return Integer.parseInt(OrangeConfig.getInstance().getConfig(LIVE_GROUP_NAME, key, String.valueOf(def)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static double getDouble(String key, double def) {
        if (key == null) {
            return def;
        }
        try {
            // parseDouble also accepts forms such as "1e3", which yields 1000.0.
            return Double.parseDouble(OrangeConfig.getInstance().getConfig(LIVE_GROUP_NAME, key, String.valueOf(def)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static float getFloat(String key, float def) {
        if (key == null) {
            return def;
        }
        try {
            return Float.parseFloat(OrangeConfig.getInstance().getConfig(LIVE_GROUP_NAME, key, String.valueOf(def)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static String getString(String key, String def) {
        if (key == null) {
            return def;
        }
        try {
            // No parsing is done here; def is handed to the config as its default.
            return OrangeConfig.getInstance().getConfig(LIVE_GROUP_NAME, key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

}

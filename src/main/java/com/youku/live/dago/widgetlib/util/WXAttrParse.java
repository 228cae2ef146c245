/*
 * Static helpers turn loosely typed attribute values into a color, int, boolean or string. A null
 * value yields the caller's default, or false for booleans. getInt and getBoolean convert through
 * getString, which uses String.valueOf. Each method first asks AndroidInstantRuntime.support
 * whether its string key is handled; if so, it forwards the boxed arguments to
 * $ipChange.ipc$dispatch and unboxes the result.
 */
package com.youku.live.dago.widgetlib.util;

import android.graphics.Color;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class WXAttrParse {
    /**
     * Shared by every method here; each method reads it once into a local before the support
     * check.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public static int getColor(Object value, int defaultColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36938")) {
            return ((Integer) ipChange.ipc$dispatch("36938", new Object[]{value, Integer.valueOf(defaultColor)})).intValue();
        } else if (value == null) {
            return defaultColor;
        } else {
            // Expects hex digits without a leading "#": "FF0000" becomes "#FF0000", which is
            // 0xFFFF0000. Unparseable text makes Color.parseColor throw IllegalArgumentException.
            return Color.parseColor("#" + value);
        }
    }

    public static int getInt(Object value, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36944")) {
            return ((Integer) ipChange.ipc$dispatch("36944", new Object[]{value, Integer.valueOf(defaultValue)})).intValue();
        } else if (value == null) {
            return defaultValue;
        } else {
            // Non-integer text such as "12.5" throws NumberFormatException instead of returning
            // the default.
            return Integer.parseInt(getString(value));
        }
    }

    public static boolean getBoolean(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36948")) {
            return ((Boolean) ipChange.ipc$dispatch("36948", new Object[]{value})).booleanValue();
        } else if (value == null || !Boolean.parseBoolean(getString(value))) {
            return false;
        } else {
            return true;
        }
    }

    public static String getString(Object value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "36953") ? (String) ipChange.ipc$dispatch("36953", new Object[]{value}) : getString(value, null);
    }

    public static String getString(Object value, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36958")) {
            return (String) ipChange.ipc$dispatch("36958", new Object[]{value, defaultValue});
        } else if (value == null) {
            return defaultValue;
        } else {
            return String.valueOf(value);
        }
    }
}

/*
 * Serves typed configuration values from a small fixed table, not from a store. getStringInternal
 * answers three keys in the "device" namespace and returns the given default for everything else.
 * getString wraps that lookup in a catch-all. The boolean, numeric and array getters ask for the
 * raw string with a null default and fall back to their own default when it is null; otherwise
 * they parse or split it, returning the default if that throws. Outside a dispatched call, only
 * those three keys ever yield a parsed value.
 */
package com.youku.live.dsl.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.List;

public class IDynamicConfigImp implements IDynamicConfig {
    private static transient IpChange $ipChange;

    /**
     * The namespace test and the deviceScore key ignore case, but device_64_device and
     * device_64_apk must match exactly. For example, ("Device","DEVICESCORE") gives "-1", while
     * ("device","DEVICE_64_APK") and a null namespace fall through to defaultValue.
     */
    private String getStringInternal(final String namespace, final String keyName, final String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37631")) {
            return (String) ipChange.ipc$dispatch("37631", new Object[]{this, namespace, keyName, defaultValue});
        }
        if ("device".equalsIgnoreCase(namespace)) {
            if ("deviceScore".equalsIgnoreCase(keyName)) {
                return getDeviceScore();
            } else if ("device_64_device".equals(keyName)) {
                return is64Device();
            } else if ("device_64_apk".equals(keyName)) {
                return is64APK();
            }
        }

        return defaultValue;
    }

    /**
     * Always returns "0". getBoolean on this key therefore gives false and getInt gives 0.
     */
    private String is64APK(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37639")) {
            return (String) ipChange.ipc$dispatch("37639", new Object[]{this});
        }
        return "0";
    }

    private String is64Device() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37636")) {
            return (String) ipChange.ipc$dispatch("37636", new Object[]{this});
        }
        return "0";
    }

    private String getDeviceScore() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37635")) {
            return (String) ipChange.ipc$dispatch("37635", new Object[]{this});
        }
        // This fixed -1 becomes the string "-1", so getInt and getLong on deviceScore return -1
        // and getBoolean returns false.
        int deviceScore = -1;
        return deviceScore + "";
    }

    @Override
    public String getString(String namespace, String keyName, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37643")) {
            return (String) ipChange.ipc$dispatch("37643", new Object[]{this, namespace, keyName, defaultValue});
        }
        // Any Throwable from the lookup is swallowed and defaultValue returned, so errors from
        // getStringInternal do not reach the caller of this getter.
        try {
            return getStringInternal(namespace, keyName, defaultValue);
        } catch (Throwable e) {
        }
        return defaultValue;
    }

    @Override
    public boolean getBoolean(final String namespace, final String keyName, final boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37650")) {
            return ((Boolean) ipChange.ipc$dispatch("37650", new Object[]{this, namespace, keyName, defaultValue})).booleanValue();
        }
        // The lookup asks with a null default so an unknown key can be told apart from a known
        // one. Unlike getString, this call is outside the try, so only parsing failures are
        // caught.
        String stringValue = getStringInternal(namespace, keyName, null);
        if (stringValue == null) {
            return defaultValue;
        }

        try {
            // Boolean.valueOf does not throw on text: anything other than a case-insensitive
            // "true" gives false. So "0" and "-1" both return false rather than defaultValue.
            return Boolean.valueOf(stringValue);
        } catch (Throwable e) {

        }

        return defaultValue;
    }

    @Override
    public int getInt(final String namespace, final String keyName, final int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37655")) {
            return ((Integer) ipChange.ipc$dispatch("37655", new Object[]{this, namespace, keyName, defaultValue})).intValue();
        }
        String stringValue = getStringInternal(namespace, keyName, null);
        if (stringValue == null) {
            return defaultValue;
        }

        try {
            // Non-numeric text throws NumberFormatException, which is caught below so that
            // defaultValue is returned; "-1" parses to -1.
            return Integer.valueOf(stringValue);
        } catch (Throwable e) {
        }

        return defaultValue;
    }

    @Override
    public long getLong(final String namespace, final String keyName, final long defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37660")) {
            return ((Long) ipChange.ipc$dispatch("37660", new Object[]{this, namespace, keyName, defaultValue})).longValue();
        }
        String stringValue = getStringInternal(namespace, keyName, null);
        if (stringValue == null) {
            return defaultValue;
        }

        try {
            // Follows the same rule as getInt: text that is not a whole number, e.g. "1.5",
            // returns defaultValue.
            return Long.valueOf(stringValue);
        } catch (Throwable e) {

        }

        return defaultValue;
    }

    @Override
    public float getFloat(final String namespace, final String keyName, final float defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37666")) {
            return ((Float) ipChange.ipc$dispatch("37666", new Object[]{this, namespace, keyName, defaultValue})).floatValue();
        }
        String stringValue = getStringInternal(namespace, keyName, null);
        if (stringValue == null) {
            return defaultValue;
        }

        try {
            // Float.valueOf accepts decimal and exponent forms, so "-1" becomes -1.0f; unparsable
            // text returns defaultValue.
            return Float.valueOf(stringValue);
        } catch (Throwable e) {

        }

        return defaultValue;
    }

    @Override
    public double getDouble(final String namespace, final String keyName, final double defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37678")) {
            return ((Double) ipChange.ipc$dispatch("37678", new Object[]{this, namespace, keyName, defaultValue})).doubleValue();
        }
        String stringValue = getStringInternal(namespace, keyName, null);
        if (stringValue == null) {
            return defaultValue;
        }

        try {
            // As with getFloat, "0" gives 0.0 and unparsable text returns defaultValue.
            return Double.valueOf(stringValue);
        } catch (Throwable e) {

        }

        return defaultValue;
    }

    @Override
    public String[] getStringArray(final String namespace, final String keyName, final String[] defaultValue, final String divide) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37686")) {
            return (String[]) ipChange.ipc$dispatch("37686", new Object[]{this, namespace, keyName, defaultValue, divide});
        }
        String stringValue = getStringInternal(namespace, keyName, null);
        if (stringValue == null) {
            return defaultValue;
        }

        try {
            // String.split treats divide as a regular expression, so "." matches every character
            // and yields an empty array. A null divide throws, and defaultValue is returned.
            // Trailing empty pieces are dropped, e.g. "a,b,," split on "," gives [a, b].
            return stringValue.split(divide);
        } catch (Throwable e) {

        }

        return defaultValue;
    }

    @Override
    public List<String> getStringArray(final String namespace, final String keyName, final List<String> defaultValue, final String divide) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37693")) {
            return (List) ipChange.ipc$dispatch("37693", new Object[]{this, namespace, keyName, defaultValue, divide});
        }
        String stringValue = getStringInternal(namespace, keyName, null);
        if (stringValue == null) {
            return defaultValue;
        }

        try {
            // Arrays.asList wraps the split array in a fixed-size list, so elements cannot be
            // added or removed. With divide "," the value "0" becomes the one-element list [0].
            String[] values = stringValue.split(divide);
            return Arrays.asList(values);
        } catch (Throwable e) {

        }

        return defaultValue;
    }
}

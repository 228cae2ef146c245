/*
 * Implements IDynamicConfig without any lookup. Every getter, typed or array, returns the
 * defaultValue it was given, unless AndroidInstantRuntime.support accepts $ipChange; then the
 * result of ipc$dispatch is cast and returned. Unlike IDynamicConfigImp, namespace, keyName and
 * divide are never inspected, so even the device keys that class answers come back as the caller's
 * default.
 */
package com.youku.live.dsl.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class IDynamicConfigVirtualImp implements IDynamicConfig {
    private static transient IpChange $ipChange;

    @Override
    public String getString(String namespace, String keyName, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37486")) {
            return (String) ipChange.ipc$dispatch("37486", new Object[]{this, namespace, keyName, defaultValue});
        }
        // Returns defaultValue as is, so a null default yields null.
        return defaultValue;
    }

    @Override
    public boolean getBoolean(String namespace, String keyName, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37489")) {
            // The primitive default is boxed into the argument array, and the dispatched result is
            // cast to Boolean and unboxed. The numeric getters below do the same with their own
            // wrapper types.
            return ((Boolean) ipChange.ipc$dispatch("37489", new Object[]{this, namespace, keyName, defaultValue})).booleanValue();
        }
        return defaultValue;
    }

    @Override
    public int getInt(String namespace, String keyName, int defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37497")) {
            return ((Integer) ipChange.ipc$dispatch("37497", new Object[]{this, namespace, keyName, defaultValue})).intValue();
        }
        return defaultValue;
    }

    @Override
    public long getLong(String namespace, String keyName, long defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37503")) {
            return ((Long) ipChange.ipc$dispatch("37503", new Object[]{this, namespace, keyName, defaultValue})).longValue();
        }
        return defaultValue;
    }

    @Override
    public float getFloat(String namespace, String keyName, float defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37512")) {
            return ((Float) ipChange.ipc$dispatch("37512", new Object[]{this, namespace, keyName, defaultValue})).floatValue();
        }
        return defaultValue;
    }

    @Override
    public double getDouble(String namespace, String keyName, double defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37520")) {
            return ((Double) ipChange.ipc$dispatch("37520", new Object[]{this, namespace, keyName, defaultValue})).doubleValue();
        }
        return defaultValue;
    }

    @Override
    public String[] getStringArray(String namespace, String keyName, String[] defaultValue, String divide) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37529")) {
            return (String[]) ipChange.ipc$dispatch("37529", new Object[]{this, namespace, keyName, defaultValue, divide});
        }
        // The very array passed in is returned, so the caller and any later user of the result
        // share one mutable array.
        return defaultValue;
    }

    @Override
    public List<String> getStringArray(String namespace, String keyName, List<String> defaultValue, String divide) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37533")) {
            return (List) ipChange.ipc$dispatch("37533", new Object[]{this, namespace, keyName, defaultValue, divide});
        }
        // The List overload likewise returns the caller's own list, and a dispatched result is
        // cast to a raw List.
        return defaultValue;
    }
}

/*
 * Wraps the remote config service, fetched once from Dsl in the constructor, so callers can read
 * typed values by key from one fixed namespace, each with a default. Each getter first checks
 * whether the runtime holds a replacement for that method. If so, it forwards this instance and
 * its arguments to it. Otherwise it delegates to the service with the stored namespace.
 */
package com.youku.live.livesdk.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.dsl.Dsl;
import com.youku.live.dsl.config.IRemoteConfig;

import java.util.List;

public class RemoteConfig {

    private static transient /* synthetic */ IpChange $ipChange;
    private final String namespace;
    /**
     * Captured once at construction. The getters call it without a null check, so the service must
     * already be registered with Dsl when an instance is created.
     */
    private final IRemoteConfig remoteConfig;

    public RemoteConfig(String namespace) {
        super();
        this.namespace = namespace;
        this.remoteConfig = Dsl.getService(IRemoteConfig.class);
    }

    public String getString(String key, String defaultValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44348")) {
            return (String) ipChange.ipc$dispatch("44348", new Object[]{this, key, defaultValue});
        }

        // The namespace given at construction goes into every lookup, so instances with different
        // namespaces read the same key independently.
        return this.remoteConfig.getString(namespace, key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44349")) {
            // The primitive default is boxed into the Object array, and the dispatched result is
            // unboxed by the cast.
            return (boolean) ipChange.ipc$dispatch("44349", new Object[]{this, key, defaultValue});
        }

        return this.remoteConfig.getBoolean(namespace, key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44350")) {
            return (int) ipChange.ipc$dispatch("44350", new Object[]{this, key, defaultValue});
        }

        return this.remoteConfig.getInt(namespace, key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44351")) {
            return (long) ipChange.ipc$dispatch("44351", new Object[]{this, key, defaultValue});
        }

        return this.remoteConfig.getLong(namespace, key, defaultValue);
    }

    public float getFloat(String key, float defaultValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44352")) {
            return (float) ipChange.ipc$dispatch("44352", new Object[]{this, key, defaultValue});
        }

        return this.remoteConfig.getFloat(namespace, key, defaultValue);
    }

    public double getDouble(String key, double defaultValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44353")) {
            return (double) ipChange.ipc$dispatch("44353", new Object[]{this, key, defaultValue});
        }

        return this.remoteConfig.getDouble(namespace, key, defaultValue);
    }

    public List<String> getStringArray(String key, List<String> defaultValue) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44358")) {
            return (List) ipChange.ipc$dispatch("44358", new Object[]{this, key, defaultValue});
        }

        return null;
    }
}

/*
 * Holds five string settings for a client: app key, user ID, device ID, app version and host. The
 * constructor is private, so instances come from Builder: callers chain its setters and then call
 * build, which copies the builder's current values into a new object. The fields are public and
 * also have getters and setters, so a built config can still be changed afterwards. Every method
 * first checks $ipChange through AndroidInstantRuntime.support and, when that returns true,
 * returns whatever ipc$dispatch yields instead of running its own body.
 */
package com.youku.live.dago.widgetlib.ailproom.adapter.mclient;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AILPMClientConfig {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Public and mutable, so callers can read or write these directly, bypassing the accessors and
     * their $ipChange check.
     */
    public String appKey;
    public String userId;
    public String deviceId;
    public String appVersion;
    public String host;

    /**
     * Copies the builder's values at this moment; changing the builder later does not affect a
     * config already built.
     */
    private AILPMClientConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.userId = builder.userId;
        this.deviceId = builder.deviceId;
        this.appVersion = builder.appVersion;
        this.host = builder.host;
    }

    /**
     * Any setter left uncalled leaves its field null; no value is checked or required.
     */
    public static class Builder {
        private static transient /* synthetic */ IpChange $ipChange;

        private String appKey;
        private String userId;
        private String deviceId;
        private String appVersion;
        private String host;

        public Builder() {
        }

        /**
         * Each setter returns the same builder so calls can be chained; calling one twice keeps
         * the last value.
         */
        public Builder appKey(String appKey) {
            if (AndroidInstantRuntime.support($ipChange, "35811")) {
                return (Builder) $ipChange.ipc$dispatch("35811", new Object[] {this,appKey});
            }
            this.appKey = appKey;
            return this;
        }

        public Builder userId(String userId) {
            if (AndroidInstantRuntime.support($ipChange, "35816")) {
                return (Builder) $ipChange.ipc$dispatch("35816", new Object[] {this,userId});
            }
            this.userId = userId;
            return this;
        }

        public Builder deviceId(String deviceId) {
            if (AndroidInstantRuntime.support($ipChange, "35821")) {
                return (Builder) $ipChange.ipc$dispatch("35821", new Object[] {this,deviceId});
            }
            this.deviceId = deviceId;
            return this;
        }

        public Builder appVersion(String appVersion) {
            if (AndroidInstantRuntime.support($ipChange, "35825")) {
                return (Builder) $ipChange.ipc$dispatch("35825", new Object[] {this,appVersion});
            }
            this.appVersion = appVersion;
            return this;
        }

        /**
         * Sets the value that the built config exposes as host and getHost, even though this
         * method is named appHost.
         */
        public Builder appHost(String host) {
            if (AndroidInstantRuntime.support($ipChange, "35829")) {
                return (Builder) $ipChange.ipc$dispatch("35829", new Object[] {this,host});
            }
            this.host = host;
            return this;
        }

        /**
         * Each call creates a new config, and the builder keeps its values, so one builder can
         * produce several configs with identical settings.
         */
        public AILPMClientConfig build() {
            if (AndroidInstantRuntime.support($ipChange, "35835")) {
                return (AILPMClientConfig) $ipChange.ipc$dispatch("35835", new Object[] {this});
            }
            return new AILPMClientConfig(this);
        }
    }

    /**
     * Returns the stored value unchanged, which is null if the builder never set it.
     */
    public String getAppKey() {
        if (AndroidInstantRuntime.support($ipChange, "35877")) {
            return (String) $ipChange.ipc$dispatch("35877", new Object[] {this});
        }
        return appKey;
    }

    /**
     * Overwrites the value set through the builder; other configs built from the same builder keep
     * their own copy.
     */
    public void setAppKey(String appKey) {
        if (AndroidInstantRuntime.support($ipChange, "35883")) {
            $ipChange.ipc$dispatch("35883", new Object[] {this,appKey});
            return;
        }
        this.appKey = appKey;
    }

    public String getUserId() {
        if (AndroidInstantRuntime.support($ipChange, "35896")) {
            return (String) $ipChange.ipc$dispatch("35896", new Object[] {this});
        }
        return userId;
    }

    public void setUserId(String userId) {
        if (AndroidInstantRuntime.support($ipChange, "35902")) {
            $ipChange.ipc$dispatch("35902", new Object[] {this,userId});
            return;
        }
        this.userId = userId;
    }

    public String getDeviceId() {
        if (AndroidInstantRuntime.support($ipChange, "35909")) {
            return (String) $ipChange.ipc$dispatch("35909", new Object[] {this});
        }
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        if (AndroidInstantRuntime.support($ipChange, "35916")) {
            $ipChange.ipc$dispatch("35916", new Object[] {this,deviceId});
            return;
        }
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        if (AndroidInstantRuntime.support($ipChange, "35924")) {
            return (String) $ipChange.ipc$dispatch("35924", new Object[] {this});
        }
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        if (AndroidInstantRuntime.support($ipChange, "35932")) {
            $ipChange.ipc$dispatch("35932", new Object[] {this,appVersion});
            return;
        }
        this.appVersion = appVersion;
    }

    public String getHost() {
        if (AndroidInstantRuntime.support($ipChange, "35939")) {
            return (String) $ipChange.ipc$dispatch("35939", new Object[] {this});
        }
        return host;
    }

    /**
     * Changes only this config's host; the builder and any other configs built from it are
     * unaffected.
     */
    public void setHost(String host) {
        if (AndroidInstantRuntime.support($ipChange, "35944")) {
            $ipChange.ipc$dispatch("35944", new Object[] {this,host});
            return;
        }
        this.host = host;
    }
}

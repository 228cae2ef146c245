/*
 * Holds the per-module switches that decide whether a module's views may be tracked on click and
 * on exposure, plus matching verify flags and a delay flag. Instances are made only through the
 * nested Builder. Its defaults (click and exposure on, the other three off) match the field
 * initialisers, so a bare new Builder().build() gives the default config that DataProcess falls
 * back to. The class is Serializable with a fixed serialVersionUID, so renaming or retyping fields
 * changes what stored instances can be read back into.
 */
package com.youku.android.ykgodviewtracker.constants;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ModuleConfig implements Serializable {
    /**
     * Static dispatcher checked at the top of every method: while the runtime reports support for
     * a method's key, the call goes to the dispatcher and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = -6663551496038685291L;

    /**
     * 改模块是否可以触发埋点在点击时
     */
    public boolean clickEnable = true;

    public boolean verifyClickEnable = false;

    /**
     * 改模块是否可以触发埋点在曝光时
     */
    public boolean exposureEnable = true;

    public boolean verifyExposureEnable = false;

    public boolean needDelay = false;

    /**
     * Private, so the Builder is the only way to create a config; every field is overwritten from
     * the builder, so the values after construction are the builder's, not the initialisers above.
     */
    private ModuleConfig(final Builder builder) {
        clickEnable = builder.clickEnable;
        exposureEnable = builder.exposureEnable;
        needDelay = builder.needDelay;
        verifyClickEnable = builder.verifyClickEnable;
        verifyExposureEnable = builder.verifyExposureEnable;
    }

    @Override
    public String toString() {
        final IpChange ipChange = $ipChange;
        // Returns one "name is value" line per flag joined by \n, e.g. a default config starts
        // "clickEnable is true\nverifyClickEnable is false"; DataProcess logs this text on every
        // processed click.
        return (AndroidInstantRuntime.support(ipChange, "63250")) ? (String) ipChange.ipc$dispatch("63250", new Object[]{this}) : "clickEnable is " + clickEnable + "\n"
                + "verifyClickEnable is " + verifyClickEnable + "\n"
                + "exposureEnable is " + exposureEnable + "\n"
                + "verifyexposureEnable is " + verifyExposureEnable + "\n"
                + "needDelay is " + needDelay;
    }

    /**
     * Mutable and unsynchronised, so one builder should not be shared across threads; each setter
     * returns this so calls chain, e.g. new Builder().setClickEnable(false).build() yields a
     * config whose clicks DataProcess skips.
     */
    public static final class Builder {
        private static transient IpChange $ipChange;
        private boolean clickEnable = true;
        private boolean verifyClickEnable = false;
        private boolean exposureEnable = true;
        private boolean verifyExposureEnable = false;
        private boolean needDelay = false;

        public Builder setClickEnable(boolean clickEnable) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63273")) {
                return (Builder) ipChange.ipc$dispatch("63273", new Object[]{this, Boolean.valueOf(clickEnable)});
            }
            this.clickEnable = clickEnable;
            return this;
        }

        public Builder setExposureEnable(boolean exposureEnable) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63276")) {
                return (Builder) ipChange.ipc$dispatch("63276", new Object[]{this, Boolean.valueOf(exposureEnable)});
            }
            this.exposureEnable = exposureEnable;
            return this;
        }

        /**
         * Sets needDelay and returns the builder for chaining, like the other setters.
         */
        public Builder isNeedDelay(boolean needDelay) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63278")) {
                return (Builder) ipChange.ipc$dispatch("63278", new Object[]{this, Boolean.valueOf(needDelay)});
            }
            this.needDelay = needDelay;
            return this;
        }

        public Builder setVerifyClickEnable(boolean verifyClickEnable) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63280")) {
                return (Builder) ipChange.ipc$dispatch("63280", new Object[]{this, Boolean.valueOf(verifyClickEnable)});
            }
            this.verifyClickEnable = verifyClickEnable;
            return this;
        }

        public Builder setVerifyExposureEnable(boolean verifyExposureEnable) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63281")) {
                return (Builder) ipChange.ipc$dispatch("63281", new Object[]{this, Boolean.valueOf(verifyExposureEnable)});
            }
            this.verifyExposureEnable = verifyExposureEnable;
            return this;
        }

        /**
         * Each call creates a new ModuleConfig from the current values, so one builder can produce
         * several configs and later setter calls leave configs already built unchanged.
         */
        public ModuleConfig build() {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "63283")) {
                return (ModuleConfig) ipChange.ipc$dispatch("63283", new Object[]{this});
            }
            return new ModuleConfig(this);
        }
    }
}

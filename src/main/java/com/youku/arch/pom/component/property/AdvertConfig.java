/*
 * Holds one advert setting as a ValueObject: an on/off flag, an id, a mode string and an int
 * index, with getters, setters and a multi-line toString. Each method first asks
 * AndroidInstantRuntime whether the shared static $ipChange hook handles it. If so, the method
 * forwards the call and returns the hook's result; only otherwise does it touch the fields.
 */
package com.youku.arch.pom.component.property;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.pom.ValueObject;

public class AdvertConfig implements ValueObject {
    /**
     * Static, so every instance and every method consults this one hook before running its own
     * body.
     */
    private static transient IpChange $ipChange;
    public boolean enabled;
    public String advertId;
    public String advertMode;
    public int index;

    public boolean isEnabled() {
        IpChange ipChange = $ipChange;
        // When the hook reports support for this method's key, the receiver is packed into an
        // Object array, dispatched, and the boxed Boolean result unboxed; the field read below
        // runs only when support is false.
        if (AndroidInstantRuntime.support(ipChange, "57986")) {
            return ((Boolean) ipChange.ipc$dispatch("57986", new Object[]{this})).booleanValue();
        }
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57993")) {
            // The argument is boxed for dispatch, and the early return keeps the field from also
            // being written.
            ipChange.ipc$dispatch("57993", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        this.enabled = enabled;
    }

    public String getAdvertId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58033")) {
            return (String) ipChange.ipc$dispatch("58033", new Object[]{this});
        }
        return advertId;
    }

    public void setAdvertId(String advertId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58051")) {
            ipChange.ipc$dispatch("58051", new Object[]{this, advertId});
            return;
        }
        this.advertId = advertId;
    }

    public String getAdvertMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58060")) {
            return (String) ipChange.ipc$dispatch("58060", new Object[]{this});
        }
        return advertMode;
    }

    public void setAdvertMode(String advertMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58082")) {
            ipChange.ipc$dispatch("58082", new Object[]{this, advertMode});
            return;
        }
        this.advertMode = advertMode;
    }

    public int getIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58115")) {
            return ((Integer) ipChange.ipc$dispatch("58115", new Object[]{this})).intValue();
        }
        return index;
    }

    public void setIndex(int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58123")) {
            ipChange.ipc$dispatch("58123", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        this.index = index;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58174")) {
            return (String) ipChange.ipc$dispatch("58174", new Object[]{this});
        }
        // Writes one "name is value" line per field, joined by newlines with none after the last.
        // For example, enabled true, advertId unset, advertMode "a" and index 3 give the four
        // lines enabled is true, advertId is null, advertMode is a, index is 3, since
        // StringBuilder writes a null String as null.
        StringBuilder builder = new StringBuilder();
        builder.append("enabled").append(" is ").append(enabled);
        builder.append("\n");
        builder.append("advertId").append(" is ").append(advertId);
        builder.append("\n");
        builder.append("advertMode").append(" is ").append(advertMode);
        builder.append("\n");
        builder.append("index").append(" is ").append(index);
        return builder.toString();
    }
}

/*
 * Holds the last spm-url value for the whole process. A lazily created singleton keeps the value
 * in a map under one key. setLastSpmUrl overwrites it, and getLastSpmUrl reads it back, falling
 * back to an empty string.
 */
package com.youku.laifeng.baselib.ut.page;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class UTAgentNew {
    private static transient IpChange $ipChange;
    private final String SPM_URL_KEY = "spm-url";
    private final HashMap<String, String> urlMap = new HashMap<>();

    /**
     * The nested holder class is loaded only on the first getInstance call, so the instance is
     * built lazily and once, under the JVM's class-initialization lock.
     */
    private static class AgentHolder {
        private static final UTAgentNew instance = new UTAgentNew();
    }

    public static UTAgentNew getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8058")) {
            return (UTAgentNew) change.ipc$dispatch("8058", new Object[0]);
        }
        return AgentHolder.instance;
    }

    public void setLastSpmUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8072")) {
            change.ipc$dispatch("8072", new Object[]{this, url});
            return;
        }
        this.urlMap.put("spm-url", url);
    }

    public String getLastSpmUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8078")) {
            return (String) change.ipc$dispatch("8078", new Object[]{this});
        }
        // TextUtils.isEmpty covers both a key that was never set (null) and a stored empty string.
        // For example, after setLastSpmUrl(null) this returns "" rather than null.
        if (!TextUtils.isEmpty(this.urlMap.get("spm-url"))) {
            return this.urlMap.get("spm-url");
        }
        return "";
    }
}

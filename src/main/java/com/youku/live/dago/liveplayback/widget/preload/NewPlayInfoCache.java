/*
 * Process-wide holder for a preloaded NewPlayInfoModel keyed by a string, keeping one entry at a
 * time. getInstance lazily builds the single instance and getCache lazily builds its map, both
 * with double-checked locking. put clears the map before storing, so get and remove only find the
 * key that was put last. put ignores empty keys and null models, and get and remove answer them
 * with null.
 */
package com.youku.live.dago.liveplayback.widget.preload;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.live.livesdk.widgets.container.pager.model.NewPlayInfoModel;

import java.util.concurrent.ConcurrentHashMap;

public class NewPlayInfoCache {
    private static transient IpChange $ipChange;
    private static NewPlayInfoCache sInstance;
    /**
     * The map is created on first use inside getCache; always reach it through that method, since
     * this field may still be null.
     */
    private ConcurrentHashMap<String, NewPlayInfoModel> cache;

    public static NewPlayInfoCache getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31953")) {
            return (NewPlayInfoCache) ipChange.ipc$dispatch("31953", new Object[0]);
        }
        // The check runs once without the lock and again inside it, so two first callers cannot
        // both create an instance.
        if (sInstance == null) {
            synchronized (NewPlayInfoCache.class) {
                if (sInstance == null) {
                    sInstance = new NewPlayInfoCache();
                }
            }
        }
        return sInstance;
    }

    private ConcurrentHashMap<String, NewPlayInfoModel> getCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31958")) {
            return (ConcurrentHashMap) ipChange.ipc$dispatch("31958", new Object[]{this});
        }
        if (this.cache == null) {
            synchronized (this) {
                if (this.cache == null) {
                    this.cache = new ConcurrentHashMap<>();
                }
            }
        }
        return this.cache;
    }

    /** Keeps only the most recent entry: older ones are cleared before storing. */
    public NewPlayInfoCache put(String key, NewPlayInfoModel newPlayInfoModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31961")) {
            return (NewPlayInfoCache) ipChange.ipc$dispatch("31961", new Object[]{this, key, newPlayInfoModel});
        }
        if (!TextUtils.isEmpty(key) && newPlayInfoModel != null) {
            // For example, put("a", m1) then put("b", m2) leaves only b, so a later get("a")
            // returns null.
            getCache().clear();
            getCache().put(key, newPlayInfoModel);
        }
        // Returns this so calls can be chained; a rejected entry leaves the existing one in place.
        return this;
    }

    public NewPlayInfoModel get(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31967")) {
            return (NewPlayInfoModel) ipChange.ipc$dispatch("31967", new Object[]{this, key});
        }
        // An empty or null key is answered with null before the map is touched, since
        // ConcurrentHashMap rejects null keys.
        if (TextUtils.isEmpty(key) || !getCache().containsKey(key)) {
            return null;
        }
        return getCache().get(key);
    }

    public NewPlayInfoModel remove(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31971")) {
            return (NewPlayInfoModel) ipChange.ipc$dispatch("31971", new Object[]{this, key});
        }
        if (TextUtils.isEmpty(key) || !getCache().containsKey(key)) {
            return null;
        }
        // Returns the removed model; because put keeps a single entry, the cache is empty
        // afterwards.
        return getCache().remove(key);
    }
}

/*
 * Builds a tracking map for social actions. Setters store guest id, bid, type, topic id and SCM,
 * and build writes them plus the current user id, read from the UserInfo singleton at build time.
 * Custom pairs share the map and lose to the fixed keys on a clash. Each method first offers the
 * call to the static $ipChange hook by its string id.
 */
package com.youku.laifeng.baselib.ut.params;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.model.UserInfo;

import java.util.HashMap;

public class SocialParamsBuilder extends UTParams {

    private String scm;
    private String guestId;
    private String bid;
    private String type;
    private String topicId;
    /**
     * Created in the constructor; it collects custom pairs and is returned by build itself, not a
     * copy.
     */
    private HashMap<String, String> map;


    private static transient /* synthetic */ IpChange $ipChange;

    public SocialParamsBuilder() {
        this.map = new HashMap<String, String>();
    }


    public SocialParamsBuilder setScm(String scm) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7725")) {
            this.scm = scm;
            return this;
        }
        return (SocialParamsBuilder) ipChange.ipc$dispatch("7725", new Object[]{this, scm});
    }

    /**
     * Stores the guest id, which build writes under "guestytid"; null is written as a null value.
     */
    public SocialParamsBuilder setGuestId(String guestId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7730")) {
            this.guestId = guestId;
            return this;
        }
        return (SocialParamsBuilder) ipChange.ipc$dispatch("7730", new Object[]{this, guestId});
    }

    public SocialParamsBuilder setBid(String bid) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7737")) {
            this.bid = bid;
            return this;
        }
        return (SocialParamsBuilder) ipChange.ipc$dispatch("7737", new Object[]{this, bid});
    }

    public SocialParamsBuilder setType(String type) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7745")) {
            this.type = type;
            return this;
        }
        return (SocialParamsBuilder) ipChange.ipc$dispatch("7745", new Object[]{this, type});
    }

    public SocialParamsBuilder setTopicId(String topicId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7753")) {
            this.topicId = topicId;
            return this;
        }
        return (SocialParamsBuilder) ipChange.ipc$dispatch("7753", new Object[]{this, topicId});
    }

    /**
     * Adds a custom pair to map; a later pair with the same key replaces it, and build replaces
     * any of the six fixed keys.
     */
    public SocialParamsBuilder setCustomParam(String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7756")) {
            HashMap<String, String> hashMap = this.map;
            if (hashMap != null) {
                hashMap.put(key, value);
            }
            return this;
        }
        return (SocialParamsBuilder) ipChange.ipc$dispatch("7756", new Object[]{this, key, value});
    }

    @Override
    public HashMap<String, String> build() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7763")) {
            // Keeps the existing map, so repeated builds refill and return the same object.
            map = map == null ? new HashMap<>() : map;
            // The host id has no setter and is fetched from UserInfo when build runs, so its value
            // is whatever getUserID returns at that moment.
            map.put(KEY_HOST_ID, UserInfo.getInstance().getUserID());
            map.put(KEY_GUEST_ID, guestId);
            // bid goes under KEY_DYNAMIC_ID, whose value is "bid".
            map.put(KEY_DYNAMIC_ID, bid);
            map.put(KEY_SCM, scm);
            // type goes under KEY_ATTENTION, whose string is "type".
            map.put(KEY_ATTENTION, type);
            map.put(KEY_TOPIC_ID, topicId);
            return map;
        }
        return (HashMap) ipChange.ipc$dispatch("7763", new Object[]{this});
    }
}

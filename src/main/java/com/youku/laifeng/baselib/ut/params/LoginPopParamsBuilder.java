/*
 * Collects room id, live id, three SPM values and SCM through chainable setters, then build writes
 * them into one HashMap under UTParams key constants. Custom pairs go into that same map
 * beforehand. Because build puts the fixed keys afterward, a custom pair that uses one of those
 * keys is replaced. Every method first offers the call to the static $ipChange hook by its string
 * id and returns the dispatched result when the hook accepts it.
 */
package com.youku.laifeng.baselib.ut.params;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class LoginPopParamsBuilder extends UTParams {
    private String scm;
    private String spm_name;
    private String spm_pre;
    private String spm_url;
    /**
     * Holds custom pairs and is also the object build returns. It is created in the constructor,
     * and build never sets it to null.
     */
    private HashMap<String, String> args;
    private String roomId;
    private String liveId;


    private static transient /* synthetic */ IpChange $ipChange;

    public LoginPopParamsBuilder() {
        this.args = new HashMap<String, String>();
    }

    /**
     * Setters store the value and return this for chaining; null is accepted and build later
     * writes it as a null value under its key.
     */
    public LoginPopParamsBuilder setRoomId(String roomId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7600")) {
            this.roomId = roomId;
            return this;
        }
        return (LoginPopParamsBuilder) ipChange.ipc$dispatch("7600", new Object[]{this, roomId});
    }

    public LoginPopParamsBuilder setLiveId(String liveId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7604")) {
            this.liveId = liveId;
            return this;
        }
        return (LoginPopParamsBuilder) ipChange.ipc$dispatch("7604", new Object[]{this, liveId});
    }

    public LoginPopParamsBuilder setSpm_Name(String spm_name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7610")) {
            this.spm_name = spm_name;
            return this;
        }
        return (LoginPopParamsBuilder) ipChange.ipc$dispatch("7610", new Object[]{this, spm_name});
    }

    public LoginPopParamsBuilder setSpm_Url(String spm_url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7619")) {
            this.spm_url = spm_url;
            return this;
        }
        return (LoginPopParamsBuilder) ipChange.ipc$dispatch("7619", new Object[]{this, spm_url});
    }

    public LoginPopParamsBuilder setSpm_Pre(String spm_pre) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7626")) {
            this.spm_pre = spm_pre;
            return this;
        }
        return (LoginPopParamsBuilder) ipChange.ipc$dispatch("7626", new Object[]{this, spm_pre});
    }

    public LoginPopParamsBuilder setScm(String scm) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7635")) {
            this.scm = scm;
            return this;
        }
        return (LoginPopParamsBuilder) ipChange.ipc$dispatch("7635", new Object[]{this, scm});
    }

    /**
     * A repeated key replaces the earlier value. If the key is "roomid", "scm" or another fixed
     * key, build overwrites it.
     */
    public LoginPopParamsBuilder setCustomParam(String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7644")) {
            HashMap<String, String> hashMap = this.args;
            if (hashMap != null) {
                hashMap.put(key, value);
            }
            return this;
        }
        return (LoginPopParamsBuilder) ipChange.ipc$dispatch("7644", new Object[]{this, key, value});
    }

    @Override
    public HashMap<String, String> build() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7647")) {
            // Returns this.args itself rather than a copy. Later setters and builds therefore
            // change a map that was already handed out.
            HashMap<String, String> hashMap = this.args;
            if (hashMap == null) {
                hashMap = new HashMap<>();
            }
            this.args = hashMap;
            // Example: after setRoomId("r1") with no other setters, the map holds "roomid"→"r1",
            // and "liveid", "spm-name", "spm-url", "spm-pre" and "scm" all map to null.
            hashMap.put(KEY_ROOMID, this.roomId);
            this.args.put(KEY_LIVEID, this.liveId);
            this.args.put(KEY_SPM_NAME, this.spm_name);
            this.args.put(KEY_SPM_URL, this.spm_url);
            this.args.put(KEY_SPM_PRE, this.spm_pre);
            this.args.put(KEY_SCM, this.scm);
            return hashMap;
        }
        return (HashMap) ipChange.ipc$dispatch("7647", new Object[]{this});
    }
}

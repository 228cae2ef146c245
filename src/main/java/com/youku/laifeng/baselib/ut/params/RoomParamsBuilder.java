/*
 * Gathers room-level tracking values through chainable setters: direction, room, live and screen
 * ids, uid, three SPM values, SCM, biz type and play type. build then writes all eleven into one
 * HashMap keyed by UTParams constants. Pairs from setCustomParam live in that same map, and build
 * puts the fixed keys after them, so the fixed values win on a key clash. Each method first offers
 * the call to the static $ipChange hook by its string id, and when the hook accepts, the hook's
 * result is returned in place of the local body.
 */
package com.youku.laifeng.baselib.ut.params;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class RoomParamsBuilder extends UTParams {
    private String scm;
    private String spm_name;
    private String spm_pre;
    private String spm_url;
    /**
     * Created in the constructor; it receives custom pairs and is the object build fills and
     * returns.
     */
    private HashMap<String, String> map;
    private String direction;
    private String roomid;
    private String liveid;

    private String screenid;
    private String biztype;
    private String playtype;
    private String uid;


    private static transient /* synthetic */ IpChange $ipChange;

    public RoomParamsBuilder() {
        this.map = new HashMap<String, String>();
    }

    /**
     * Setters only store the value and return this. No value is checked, so null or empty strings
     * reach build unchanged.
     */
    public RoomParamsBuilder setDirection(String direction) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7608")) {
            this.direction = direction;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7608", new Object[]{this, direction});
    }

    public RoomParamsBuilder setRoomid(String roomid) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7612")) {
            this.roomid = roomid;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7612", new Object[]{this, roomid});
    }

    public RoomParamsBuilder setLiveid(String liveid) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7618")) {
            this.liveid = liveid;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7618", new Object[]{this, liveid});
    }

    /**
     * The screen id is written under KEY_SCREENID, "screenid"; any string is taken as is.
     */
    public RoomParamsBuilder setScreenid(String screenid) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7621")) {
            this.screenid = screenid;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7621", new Object[]{this, screenid});
    }

    public RoomParamsBuilder setBizType(String biztype) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7624")) {
            this.biztype = biztype;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7624", new Object[]{this, biztype});
    }

    public RoomParamsBuilder setPlayType(String playtype) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7628")) {
            this.playtype = playtype;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7628", new Object[]{this, playtype});
    }

    /**
     * The uid is kept as a String and written under "uid". A custom pair with key "uid" is
     * replaced at build time.
     */
    public RoomParamsBuilder setUid(String uid) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7634")) {
            this.uid = uid;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7634", new Object[]{this, uid});
    }

    public RoomParamsBuilder setSpm_name(String spm_name) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7640")) {
            this.spm_name = spm_name;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7640", new Object[]{this, spm_name});
    }

    public RoomParamsBuilder setSpm_url(String spm_url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7643")) {
            this.spm_url = spm_url;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7643", new Object[]{this, spm_url});
    }

    public RoomParamsBuilder setSpm_pre(String spm_pre) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7649")) {
            this.spm_pre = spm_pre;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7649", new Object[]{this, spm_pre});
    }

    public RoomParamsBuilder setScm(String scm) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7651")) {
            this.scm = scm;
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7651", new Object[]{this, scm});
    }

    /**
     * Puts straight into map. Repeating a key keeps only the last value, and null keys and values
     * are allowed by HashMap.
     */
    public RoomParamsBuilder setCustomParam(String key, String value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7653")) {
            HashMap<String, String> hashMap = this.map;
            if (hashMap != null) {
                hashMap.put(key, value);
            }
            return this;
        }
        return (RoomParamsBuilder) ipChange.ipc$dispatch("7653", new Object[]{this, key, value});
    }

    @Override
    public HashMap<String, String> build() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange) || !AndroidInstantRuntime.support(ipChange, "7655")) {
            // Reuses the existing map instead of making a new one. Each build returns the same
            // object, so a second build after more setter calls updates the map the first caller
            // holds.
            map = map == null ? new HashMap<>() : map;
            // The eleven puts use distinct keys, so their order does not change the result; every
            // field is written even when unset, giving null values.
            map.put(KEY_DIRECTION, direction);
            map.put(KEY_ROOMID, roomid);
            map.put(KEY_LIVEID, liveid);
            map.put(KEY_SCREENID, screenid);
            map.put(KEY_UID, uid);
            map.put(KEY_SPM_NAME, spm_name);
            map.put(KEY_SPM_URL, spm_url);
            map.put(KEY_SPM_PRE, spm_pre);
            map.put(KEY_SCM, scm);
            // Example: with setBizType("b") and setCustomParam("biztype", "x"), the built map
            // holds "biztype"→"b", because build runs after the custom put.
            map.put(KEY_BIZTYPE, biztype);
            map.put(KEY_PLAYTYPE, playtype);
            return map;
        }
        return (HashMap) ipChange.ipc$dispatch("7655", new Object[]{this});
    }
}

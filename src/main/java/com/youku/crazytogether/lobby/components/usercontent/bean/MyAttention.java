/*
 * Holds a flat set of id, text, flag and number values as a serializable bean. Callers read and
 * write the public fields directly, and reach the private fields only through get/set pairs. Every
 * accessor first reads the shared static $ipChange hook and asks AndroidInstantRuntime.support
 * whether it covers that accessor's string key. If it does, the receiver and any argument go to
 * ipc$dispatch, its result is returned and the field is left alone. Otherwise each accessor just
 * reads or writes its own field, with no validation and no required call order.
 */
package com.youku.crazytogether.lobby.components.usercontent.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * Extends a Serializable base, so default Java serialization writes the inherited type and
 * myAttention fields together with the fields below, and an instance can carry another MyAttention
 * nested inside it.
 */
public class MyAttention extends MyPublicNumberAttention implements Serializable {
    /**
     * Static and transient, so one hook is shared by all instances and is never part of the
     * serialized form; every accessor copies it into a local before checking it.
     */
    private static transient IpChange $ipChange;

    /**
     * Private fields such as this one can only be reached through the accessors below, so a
     * dispatch hook that claims their keys sees every read and write of them; public fields on the
     * same object bypass the hook.
     */
    private int role;
    /**
     * Public but also wrapped by getFaceUrl and setFaceUrl; a direct field write and a setter call
     * store into the same slot, yet only the setter goes through the dispatch check.
     */
    public String faceUrl;
    private String showTitle;
    public String roomBizType;
    /**
     * screenId and the other public fields without accessors carry no rules from this class; until
     * assigned they hold the Java defaults of 0, false or null.
     */
    public long screenId;
    public String newLinkUrl;
    public String url_list;
    public long anchorId;
    public int templateId;
    public int playType;
    public boolean horizontalScreen;
    private int showType;
    private String nextShow;
    private String sign;
    public int bizType;
    public long yid;
    private long showTime;

    /**
     * userId and uid are separate longs with their own accessor pairs; setting one never changes
     * the other.
     */
    private long userId;
    public long roomId;
    private boolean forecast;

    private String nickName;
    private long uid;
    private int userType;
    private int relation;
    private long roomType;
    private int state;
    public int definition;
    private long timeStamp;

    /**
     * On the dispatch path the result is cast to Long and auto-unboxed, so a dispatcher returning
     * null for this key throws NullPointerException; otherwise the stored uid is returned, 0 if
     * never set.
     */
    public long getUid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22342")) {
            return (Long) change.ipc$dispatch("22342", new Object[]{this});
        }
        return uid;
    }

    /**
     * The long argument is autoboxed into the Object[] after the receiver; the early return leaves
     * uid unchanged whenever the dispatcher handles the call.
     */
    public void setUid(long uid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22359")) {
            change.ipc$dispatch("22359", new Object[]{this, uid});
            return;
        }
        this.uid = uid;
    }

    public long getUserId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22363")) {
            return (Long) change.ipc$dispatch("22363", new Object[]{this});
        }
        return userId;
    }

    public void setUserId(long userId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22366")) {
            change.ipc$dispatch("22366", new Object[]{this, userId});
            return;
        }
        this.userId = userId;
    }

    public String getNickName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22369")) {
            return (String) change.ipc$dispatch("22369", new Object[]{this});
        }
        return nickName;
    }

    /**
     * Stores the reference as given; null and empty strings are accepted and later returned
     * unchanged by getNickName.
     */
    public void setNickName(String nickName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22371")) {
            change.ipc$dispatch("22371", new Object[]{this, nickName});
            return;
        }
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22374")) {
            return (String) change.ipc$dispatch("22374", new Object[]{this});
        }
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22376")) {
            change.ipc$dispatch("22376", new Object[]{this, faceUrl});
            return;
        }
        this.faceUrl = faceUrl;
    }

    public int getRelation() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22377")) {
            return (Integer) change.ipc$dispatch("22377", new Object[]{this});
        }
        return relation;
    }

    /**
     * Any int is accepted and no range is checked, so getRelation returns exactly the last value
     * set, 0 by default.
     */
    public void setRelation(int relation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22382")) {
            change.ipc$dispatch("22382", new Object[]{this, relation});
            return;
        }
        this.relation = relation;
    }

    public String getShowTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22391")) {
            return (String) change.ipc$dispatch("22391", new Object[]{this});
        }
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22392")) {
            change.ipc$dispatch("22392", new Object[]{this, showTitle});
            return;
        }
        this.showTitle = showTitle;
    }

    public int getState() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22394")) {
            return (Integer) change.ipc$dispatch("22394", new Object[]{this});
        }
        return state;
    }

    public void setState(int state) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22396")) {
            change.ipc$dispatch("22396", new Object[]{this, state});
            return;
        }
        this.state = state;
    }

    public long getRoomId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22400")) {
            return (Long) change.ipc$dispatch("22400", new Object[]{this});
        }
        return roomId;
    }

    public void setRoomId(long roomId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22401")) {
            change.ipc$dispatch("22401", new Object[]{this, roomId});
            return;
        }
        this.roomId = roomId;
    }

    /**
     * Unlike the int code fields such as bizType or showType, roomType is a long, so a dispatch
     * result must be a Long for the cast to succeed.
     */
    public long getRoomType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22404")) {
            return (Long) change.ipc$dispatch("22404", new Object[]{this});
        }
        return roomType;
    }

    public void setRoomType(long roomType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22408")) {
            change.ipc$dispatch("22408", new Object[]{this, roomType});
            return;
        }
        this.roomType = roomType;
    }

    /**
     * On the dispatch path the result must be a non-null Boolean for the unboxing cast; without
     * dispatch this returns false until setForecast(true) is called.
     */
    public boolean isForecast() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22412")) {
            return (Boolean) change.ipc$dispatch("22412", new Object[]{this});
        }
        return forecast;
    }

    public void setForecast(boolean forecast) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22415")) {
            change.ipc$dispatch("22415", new Object[]{this, forecast});
            return;
        }
        this.forecast = forecast;
    }

    public long getShowTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22419")) {
            return (Long) change.ipc$dispatch("22419", new Object[]{this});
        }
        return showTime;
    }

    /**
     * Stores the long exactly as passed; no unit conversion or comparison with timeStamp happens
     * in this class.
     */
    public void setShowTime(long showTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22421")) {
            change.ipc$dispatch("22421", new Object[]{this, showTime});
            return;
        }
        this.showTime = showTime;
    }

    public String getNextShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22424")) {
            return (String) change.ipc$dispatch("22424", new Object[]{this});
        }
        return nextShow;
    }

    public void setNextShow(String nextShow) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22427")) {
            change.ipc$dispatch("22427", new Object[]{this, nextShow});
            return;
        }
        this.nextShow = nextShow;
    }

    public String getSign() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22430")) {
            return (String) change.ipc$dispatch("22430", new Object[]{this});
        }
        return sign;
    }

    public void setSign(String sign) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22432")) {
            change.ipc$dispatch("22432", new Object[]{this, sign});
            return;
        }
        this.sign = sign;
    }

    /**
     * showType, like state and role, is an int code returned raw; the meaning of each value is
     * left to the callers that set and read it.
     */
    public int getShowType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22435")) {
            return (Integer) change.ipc$dispatch("22435", new Object[]{this});
        }
        return showType;
    }

    public void setShowType(int showType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22438")) {
            change.ipc$dispatch("22438", new Object[]{this, showType});
            return;
        }
        this.showType = showType;
    }


    public long getTimeStamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22442")) {
            return (Long) change.ipc$dispatch("22442", new Object[]{this});
        }
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22444")) {
            change.ipc$dispatch("22444", new Object[]{this, timeStamp});
            return;
        }
        this.timeStamp = timeStamp;
    }

    public void setUserType(int userType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22447")) {
            change.ipc$dispatch("22447", new Object[]{this, userType});
            return;
        }
        this.userType = userType;
    }

    public int getUserType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22451")) {
            return (Integer) change.ipc$dispatch("22451", new Object[]{this});
        }
        return userType;
    }

    /**
     * role stays 0 until setRole is called; a dispatched result must be an Integer for the cast to
     * succeed.
     */
    public int getRole() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22453")) {
            return (Integer) change.ipc$dispatch("22453", new Object[]{this});
        }
        return role;
    }

    public void setRole(int role) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22456")) {
            change.ipc$dispatch("22456", new Object[]{this, role});
            return;
        }
        this.role = role;
    }
}

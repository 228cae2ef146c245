/*
 * Holds one user entry, a numeric id, a nickname and a face image URL, behind getters and setters
 * that never check or change what they store. Every accessor first calls
 * AndroidInstantRuntime.support with the class-wide static IpChange and that accessor's own key.
 * When support returns true, the call goes to ipc$dispatch and the field is left alone. Otherwise
 * the plain field is read or written.
 */
package com.youku.crazytogether.lobby.components.usercontent.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * 黑名单数据实体类
 */
public class BlackList implements Serializable {
	/**
	 * One reference shared by all instances, and as a static field it is never part of serialized
	 * state. Each accessor copies it into a local, so the support check and the dispatch call use
	 * the same reference.
	 */
	private static transient IpChange $ipChange;
    private long userId;
    private String nickName;
    private String faceUrl;

    public long getUserId() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22343")) {
            // The dispatch result is cast to Long and unboxed, so a null result throws
            // NullPointerException and any other type throws ClassCastException.
            return ((Long)ipChange.ipc$dispatch("22343", new Object[]{this})).longValue();
        }
        /* IpChange end */
        return userId;
    }

    public void setUserId(long userId) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22346")) {
            ipChange.ipc$dispatch("22346", new Object[]{this, new Long(userId)});
            return;
        }
        /* IpChange end */
        this.userId = userId;
    }

    public String getNickName() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22352")) {
            return (String)ipChange.ipc$dispatch("22352", new Object[]{this});
        }
        /* IpChange end */
        return nickName;
    }

    public void setNickName(String nickName) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22354")) {
            ipChange.ipc$dispatch("22354", new Object[]{this, nickName});
            return;
        }
        /* IpChange end */
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22356")) {
            return (String)ipChange.ipc$dispatch("22356", new Object[]{this});
        }
        /* IpChange end */
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        /* IpChange start */
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"22372")) {
            ipChange.ipc$dispatch("22372", new Object[]{this, faceUrl});
            return;
        }
        /* IpChange end */
        this.faceUrl = faceUrl;
    }
}

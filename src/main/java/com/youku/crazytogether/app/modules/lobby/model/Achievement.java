/*
 * Plain data holder for one achievement record: a description, a finish time, several integer
 * identifiers and a status. The public fields and the getter/setter pairs reach the same storage,
 * so a value written one way is read back the other. Each accessor first checks whether the static
 * IpChange hook supports its key and, if it does, hands the call and its arguments, with
 * primitives boxed, to ipc$dispatch and returns that result instead of touching the field.
 */
package com.youku.crazytogether.app.modules.lobby.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * package: com.youku.crazytogether.app.modules.lobby.model
 * class description:
 * -- 成就Bean
 */
public class Achievement extends BaseRecoveryBean {
    /**
     * Shared by every instance; while it is null or declines a key, each accessor falls through to
     * its plain field access.
     */
    private static transient IpChange $ipChange;
    public String fDesc;
    public long finishT;
    public int id;
    public int rewardId;
    public int sid;
    /**
     * Meant to hold one of the STATUS_ constants below, but setStatus and the public field accept
     * any int without checking it.
     */
    public int status;
    public int achId;

    /**
     * The four status values run 0 to 3: not opened, in progress, completed with the reward not
     * yet received, completed with the reward received. A freshly constructed object reads as 0,
     * the unopened state, since int fields default to 0.
     */
    public static final int STATUS_UNOPENED = 0;
    public static final int STATUS_DOING = 1;
    public static final int STATUS_COMPLETED_NOT_RECEIVE_AWARDS = 2;
    public static final int STATUS_COMPLETED_RECEIVED_AWARDS = 3;

    /**
     * Integer getters unbox the dispatch result from Integer, and the setters box their int with
     * Integer.valueOf before placing it in the argument array.
     */
    public int getId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14197")) {
            return ((Integer) ipChange.ipc$dispatch("14197", new Object[]{this})).intValue();
        }
        return this.id;
    }

    public void setId(int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14203")) {
            ipChange.ipc$dispatch("14203", new Object[]{this, Integer.valueOf(id)});
            return;
        }
        this.id = id;
    }

    public int getAchId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14209")) {
            return ((Integer) ipChange.ipc$dispatch("14209", new Object[]{this})).intValue();
        }
        return this.achId;
    }

    public void setAchId(int achId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14223")) {
            ipChange.ipc$dispatch("14223", new Object[]{this, Integer.valueOf(achId)});
            return;
        }
        this.achId = achId;
    }

    public int getSid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14239")) {
            return ((Integer) ipChange.ipc$dispatch("14239", new Object[]{this})).intValue();
        }
        return this.sid;
    }

    public void setSid(int sid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14252")) {
            ipChange.ipc$dispatch("14252", new Object[]{this, Integer.valueOf(sid)});
            return;
        }
        this.sid = sid;
    }

    public int getStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14258")) {
            return ((Integer) ipChange.ipc$dispatch("14258", new Object[]{this})).intValue();
        }
        return this.status;
    }

    public void setStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14261")) {
            ipChange.ipc$dispatch("14261", new Object[]{this, Integer.valueOf(status)});
            return;
        }
        this.status = status;
    }

    public int getRewardId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14270")) {
            return ((Integer) ipChange.ipc$dispatch("14270", new Object[]{this})).intValue();
        }
        return this.rewardId;
    }

    public void setRewardId(int rewardId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14274")) {
            ipChange.ipc$dispatch("14274", new Object[]{this, Integer.valueOf(rewardId)});
            return;
        }
        this.rewardId = rewardId;
    }

    public String getfDesc() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14280")) {
            return (String) ipChange.ipc$dispatch("14280", new Object[]{this});
        }
        return this.fDesc;
    }

    public void setfDesc(String fDesc) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14285")) {
            ipChange.ipc$dispatch("14285", new Object[]{this, fDesc});
            return;
        }
        this.fDesc = fDesc;
    }

    /**
     * The dispatched result comes back as an Object and is cast to Long, so the hook must return a
     * Long for this key or the cast fails.
     */
    public long getFinishT() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14289")) {
            return ((Long) ipChange.ipc$dispatch("14289", new Object[]{this})).longValue();
        }
        return this.finishT;
    }

    /**
     * The long argument is boxed with Long.valueOf before going into the dispatch array, matching
     * how the getter unboxes.
     */
    public void setFinishT(long finishT) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14294")) {
            ipChange.ipc$dispatch("14294", new Object[]{this, Long.valueOf(finishT)});
            return;
        }
        this.finishT = finishT;
    }
}

/*
 * Keeps process-wide role flags (manager, super manager, long press) and an sid string on one
 * eagerly built instance reached through getInstance. Every accessor first asks
 * AndroidInstantRuntime whether the current $ipChange handles its key. If it does, the call, with
 * this and any argument, goes to ipc$dispatch and that result is returned. Otherwise the plain
 * field is read or written.
 */
package com.youku.laifeng.livestudio.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class UserRoleBean implements Serializable {

    // hot patch dispatch hook
    private static transient IpChange $ipChange;

    private String sid;

    /**
     * Flags start false, so the instance reports no role until a setter runs.
     */
    private boolean IsManager = false;

    private boolean IsSuperManager = false;
    private boolean IsLongPress = false;

    /**
     * Built when the class loads, and the constructor is private, so this is the only instance and
     * state set through it is seen by every getInstance caller.
     */
    private static UserRoleBean instance = new UserRoleBean();

    private UserRoleBean() {

    }

    public static UserRoleBean getInstance() {
        IpChange change = $ipChange;
        // The method is static, so the dispatched argument array is empty instead of carrying
        // this.
        if (AndroidInstantRuntime.support(change, "47223")) {
            return (UserRoleBean) change.ipc$dispatch("47223", new Object[0]);
        }

        return instance;
    }

    public boolean isManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47224")) {
            // The dispatched result is unboxed from Boolean, so a null return would throw
            // NullPointerException here.
            return (Boolean) change.ipc$dispatch("47224", new Object[]{this});
        }

        return IsManager;
    }

    public void setIsManager(boolean isManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47225")) {
            change.ipc$dispatch("47225", new Object[]{this, isManager});
            // Returning here skips the local assignment, so when dispatch is taken the field
            // changes only if the dispatched code changes it.
            return;
        }

        IsManager = isManager;
    }

    public boolean isSuperManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47226")) {
            return (Boolean) change.ipc$dispatch("47226", new Object[]{this});
        }

        return IsSuperManager;
    }

    public void setIsSuperManager(boolean isSuperManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47227")) {
            change.ipc$dispatch("47227", new Object[]{this, isSuperManager});
            return;
        }

        IsSuperManager = isSuperManager;
    }

    public boolean isLongPress() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47228")) {
            return (Boolean) change.ipc$dispatch("47228", new Object[]{this});
        }

        return IsLongPress;
    }

    public void setIsLongPress(boolean isLongPress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47229")) {
            change.ipc$dispatch("47229", new Object[]{this, isLongPress});
            return;
        }

        IsLongPress = isLongPress;
    }

    public String getSid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47230")) {
            return (String) change.ipc$dispatch("47230", new Object[]{this});
        }

        // This is null until setSid is first called.
        return sid;
    }

    public void setSid(String sid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47231")) {
            change.ipc$dispatch("47231", new Object[]{this, sid});
            return;
        }

        this.sid = sid;
    }
}

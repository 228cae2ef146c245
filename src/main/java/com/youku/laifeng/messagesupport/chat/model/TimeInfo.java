/*
 * Serializable pair of long times, a start and an end, both set by the only constructor and
 * changeable one at a time through setters. Getters and setters run the same $ipChange dispatch
 * check as the other models.
 */
package com.youku.laifeng.messagesupport.chat.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

/**
 * No no-argument constructor is declared, so every instance must be built with both values.
 */
public class TimeInfo implements Serializable {
    private static transient IpChange $ipChange;
    private long startTime;
    private long endTime;

    /**
     * Stores both values as given; nothing checks that startTime is not after endTime.
     */
    public TimeInfo(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getStartTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24366")) {
            // The dispatched result is unboxed as Long, so it must be a non-null Long.
            return (Long) change.ipc$dispatch("24366", new Object[]{this});
        }
        return startTime;
    }

    public void setStartTime(long startTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24370")) {
            change.ipc$dispatch("24370", new Object[]{this, startTime});
            return;
        }
        this.startTime = startTime;
    }

    public long getEndTime() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24384")) {
            return (Long) change.ipc$dispatch("24384", new Object[]{this});
        }
        return endTime;
    }

    public void setEndTime(long endTime) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24390")) {
            change.ipc$dispatch("24390", new Object[]{this, endTime});
            return;
        }
        this.endTime = endTime;
    }
}

/*
 * Serializable holder for three values kept about the attention guide: a live period, an exit
 * period and a current time stored as a string. Each accessor first checks for a patch registered
 * under its key and forwards the call when one is present; otherwise it reads or writes the field
 * directly. The fields are also public, so code can bypass the accessors and any patch on them.
 */
package com.youku.live.laifengcontainer.wkit.component.attention.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class AttentionGuideLocalModel implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Kept as a String, so no time format is enforced here.
     */
    public String currentTime;
    public int exitPeriod;
    public int livePeriod;

    public void setLivePeriod(int livePeriod) {
        if (AndroidInstantRuntime.support($ipChange, "39332")) {
            $ipChange.ipc$dispatch("39332", new Object[]{this, new Integer(livePeriod)});
        } else {
            this.livePeriod = livePeriod;
        }
    }

    public void setExitPeriod(int exitPeriod) {
        if (AndroidInstantRuntime.support($ipChange, "39339")) {
            $ipChange.ipc$dispatch("39339", new Object[]{this, new Integer(exitPeriod)});
        } else {
            this.exitPeriod = exitPeriod;
        }
    }

    public void setCurrentTime(String currentTime) {
        if (AndroidInstantRuntime.support($ipChange, "39343")) {
            $ipChange.ipc$dispatch("39343", new Object[]{this, currentTime});
        } else {
            this.currentTime = currentTime;
        }
    }

    public int getLivePeriod() {
        if (AndroidInstantRuntime.support($ipChange, "39346")) {
            return ((Integer) $ipChange.ipc$dispatch("39346", new Object[]{this})).intValue();
        }
        return this.livePeriod;
    }

    public int getExitPeriod() {
        if (AndroidInstantRuntime.support($ipChange, "39349")) {
            return ((Integer) $ipChange.ipc$dispatch("39349", new Object[]{this})).intValue();
        }
        return this.exitPeriod;
    }

    public String getCurrentTime() {
        if (AndroidInstantRuntime.support($ipChange, "39354")) {
            return (String) $ipChange.ipc$dispatch("39354", new Object[]{this});
        }
        return this.currentTime;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "39355")) {
            return (String) $ipChange.ipc$dispatch("39355", new Object[]{this});
        }
        // For livePeriod 5, exitPeriod 3 and no time set, this yields "[livePeriod = 5,exitPeriod
        // = 3,currentTime = null]"; a null currentTime prints as the word null.
        return "[livePeriod = " + this.livePeriod + ",exitPeriod = " + this.exitPeriod + ",currentTime = " + this.currentTime + "]";
    }
}

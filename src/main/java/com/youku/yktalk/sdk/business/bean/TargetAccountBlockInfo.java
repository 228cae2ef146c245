/*
 * Pairs a target account with an int block flag, read by fastjson from the keys "accountInfo" and
 * "blocked". The Java field targetAccountInfo is mapped to a different JSON key, so changing the
 * annotation changes the wire format.
 */
package com.youku.yktalk.sdk.business.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TargetAccountBlockInfo {

    private transient static IpChange $ipChange;
    /**
     * Parsed as a nested TargetAccountInfo object; null if "accountInfo" is absent.
     */
    @JSONField(name = "accountInfo")
    private TargetAccountInfo targetAccountInfo;
    /**
     * A raw int flag whose values are not defined here; 0 when absent.
     */
    @JSONField(name = "blocked")
    private int blocked;

    public TargetAccountInfo getTargetAccountInfo() {
        if (AndroidInstantRuntime.support($ipChange, "58994")) {
            return (TargetAccountInfo) $ipChange.ipc$dispatch("58994", new Object[]{this});
        }
        return targetAccountInfo;
    }

    public void setTargetAccountInfo(TargetAccountInfo targetAccountInfo) {
        if (AndroidInstantRuntime.support($ipChange, "59000")) {
            $ipChange.ipc$dispatch("59000", new Object[]{this, targetAccountInfo});
            return;
        }
        this.targetAccountInfo = targetAccountInfo;
    }

    public int getBlocked() {
        if (AndroidInstantRuntime.support($ipChange, "59007")) {
            // The hook's result is unboxed, so it must be a non-null Integer.
            return ((Integer) $ipChange.ipc$dispatch("59007", new Object[]{this})).intValue();
        }
        return blocked;
    }

    public void setBlocked(int blocked) {
        if (AndroidInstantRuntime.support($ipChange, "59012")) {
            $ipChange.ipc$dispatch("59012", new Object[]{this, blocked});
            return;
        }
        this.blocked = blocked;
    }
}

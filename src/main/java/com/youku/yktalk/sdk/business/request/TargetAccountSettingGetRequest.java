/*
 * Identifies a single target for a settings lookup: the caller's account type, plus the target's
 * account type and id. Each of its six accessors forwards through ipc$dispatch when the static
 * $ipChange hook supports its key, and otherwise reads or writes its field directly.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TargetAccountSettingGetRequest extends BaseRequest {

    private static transient IpChange $ipChange;

    /**
     * Defaults to 0 until set.
     */
    private int curAccountType;

    /**
     * Stored independently of curAccountType; nothing here compares or checks the two types.
     */
    private int targetAccountType;

    /**
     * Null until set. The setter accepts null or empty ids unchanged.
     */
    private String targetAccountId;

    public int getCurAccountType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59112")) {
            return (Integer) change.ipc$dispatch("59112", new Object[]{this});
        }

        return curAccountType;
    }

    public void setCurAccountType(int curAccountType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59114")) {
            change.ipc$dispatch("59114", new Object[]{this, curAccountType});
        } else {

            this.curAccountType = curAccountType;
        }
    }

    /**
     * The hook's result is unboxed to int, so a null result would throw a NullPointerException.
     */
    public int getTargetAccountType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59120")) {
            return (Integer) change.ipc$dispatch("59120", new Object[]{this});
        }

        return targetAccountType;
    }

    public void setTargetAccountType(int targetAccountType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59123")) {
            change.ipc$dispatch("59123", new Object[]{this, targetAccountType});
        } else {

            this.targetAccountType = targetAccountType;
        }
    }

    public String getTargetAccountId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59128")) {
            return (String) change.ipc$dispatch("59128", new Object[]{this});
        }

        return targetAccountId;
    }

    /**
     * On the hook path this method does not write the field. The handler receives this object and
     * the new id instead.
     */
    public void setTargetAccountId(String targetAccountId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59130")) {
            change.ipc$dispatch("59130", new Object[]{this, targetAccountId});
        } else {

            this.targetAccountId = targetAccountId;
        }
    }
}

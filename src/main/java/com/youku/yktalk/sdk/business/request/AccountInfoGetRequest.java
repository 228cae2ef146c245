/*
 * Holds the parameters for an account-info request: the caller's account type, a list of target
 * accounts, and the forceNetWork flag. Unlike the beans, its fields have no @JSONField names, so
 * any serializer falls back to its default naming. The list setter keeps the caller's reference,
 * so changes the caller makes later show up here.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.yktalk.sdk.business.bean.TargetAccountInfo;

import java.util.List;

public class AccountInfoGetRequest extends BaseRequest {

    private transient static IpChange $ipChange;
    /**
     * 0 until set; no range check is applied.
     */
    private int curAccountType;
    /**
     * Null until set; empty or null lists are stored unchanged.
     */
    private List<TargetAccountInfo> targetAccountInfoList;
    /**
     * Defaults to false; nothing in this class reads it.
     */
    private boolean forceNetWork;

    public int getCurAccountType() {
        if (AndroidInstantRuntime.support($ipChange, "59072")) {
            return ((Integer) $ipChange.ipc$dispatch("59072", new Object[]{this})).intValue();
        }
        return curAccountType;
    }

    public void setCurAccountType(int curAccountType) {
        if (AndroidInstantRuntime.support($ipChange, "59083")) {
            $ipChange.ipc$dispatch("59083", new Object[]{this, curAccountType});
            return;
        }
        this.curAccountType = curAccountType;
    }

    public List<TargetAccountInfo> getTargetAccountInfoList() {
        if (AndroidInstantRuntime.support($ipChange, "59086")) {
            // The hook's result is cast to a raw List, so element types are not checked here.
            return (List) $ipChange.ipc$dispatch("59086", new Object[]{this});
        }
        return targetAccountInfoList;
    }

    public void setTargetAccountInfoList(List<TargetAccountInfo> targetAccountInfoList) {
        if (AndroidInstantRuntime.support($ipChange, "59089")) {
            $ipChange.ipc$dispatch("59089", new Object[]{this, targetAccountInfoList});
            return;
        }
        this.targetAccountInfoList = targetAccountInfoList;
    }

    public boolean isForceNetWork() {
        if (AndroidInstantRuntime.support($ipChange, "59091")) {
            return ((Boolean) $ipChange.ipc$dispatch("59091", new Object[]{this})).booleanValue();
        }
        return forceNetWork;
    }

    public void setForceNetWork(boolean forceNetWork) {
        if (AndroidInstantRuntime.support($ipChange, "59093")) {
            // This setter boxes its argument explicitly with Boolean.valueOf before forwarding.
            $ipChange.ipc$dispatch("59093", new Object[]{this, Boolean.valueOf(forceNetWork)});
            return;
        }
        this.forceNetWork = forceNetWork;
    }
}

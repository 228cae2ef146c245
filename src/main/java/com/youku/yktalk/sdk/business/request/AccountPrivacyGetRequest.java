/*
 * Holds only the caller's account type, an int that stays 0 until set, behind a getter and setter
 * that defer to the hook first.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AccountPrivacyGetRequest extends BaseRequest {

    private transient static IpChange $ipChange;
    private int curAccountType;

    public int getCurAccountType() {
        if (AndroidInstantRuntime.support($ipChange, "59104")) {
            return ((Integer) $ipChange.ipc$dispatch("59104", new Object[]{this})).intValue();
        }
        // Returned as stored; no check is made here.
        return curAccountType;
    }

    public void setCurAccountType(int curAccountType) {
        if (AndroidInstantRuntime.support($ipChange, "59105")) {
            $ipChange.ipc$dispatch("59105", new Object[]{this, curAccountType});
            return;
        }
        this.curAccountType = curAccountType;
    }
}

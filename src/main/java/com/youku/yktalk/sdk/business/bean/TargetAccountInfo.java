/*
 * Identifies an account by a string id and an int type, bound by fastjson to "accountId" and
 * "accountType". It appears as the nested accountInfo object in TargetAccountBlockInfo and as an
 * element in AccountInfoGetRequest's target list.
 */
package com.youku.yktalk.sdk.business.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TargetAccountInfo {
    private transient static IpChange $ipChange;
    @JSONField(name = "accountId")
    private String accountId;
    /**
     * 0 when the key is absent, since no default is set.
     */
    @JSONField(name = "accountType")
    private int accountType;

    public int getAccountType() {
        if (AndroidInstantRuntime.support($ipChange, "58989")) {
            // The forwarded result is unboxed from Integer.
            return ((Integer) $ipChange.ipc$dispatch("58989", new Object[]{this})).intValue();
        }
        return accountType;
    }

    public void setAccountType(int accountType) {
        if (AndroidInstantRuntime.support($ipChange, "58995")) {
            $ipChange.ipc$dispatch("58995", new Object[]{this, accountType});
            return;
        }
        this.accountType = accountType;
    }

    public String getAccountId() {
        if (AndroidInstantRuntime.support($ipChange, "59001")) {
            return (String) $ipChange.ipc$dispatch("59001", new Object[]{this});
        }
        return accountId;
    }

    public void setAccountId(String accountId) {
        if (AndroidInstantRuntime.support($ipChange, "59006")) {
            $ipChange.ipc$dispatch("59006", new Object[]{this, accountId});
            return;
        }
        this.accountId = accountId;
    }
}

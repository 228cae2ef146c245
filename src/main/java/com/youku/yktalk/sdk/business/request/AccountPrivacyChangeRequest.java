/*
 * Holds two ints, the caller's account type and a message-sender constraint level, each stored by
 * a plain setter with no range check. Both stay 0 until set, and each accessor defers to the
 * $ipChange hook when the runtime reports support for its key.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AccountPrivacyChangeRequest extends BaseRequest {
    private transient static IpChange $ipChange;
    private int curAccountType;
    /**
     * Any int value is accepted; its allowed values are not defined here.
     */
    private int msgSenderConstraintLevel;

    public int getCurAccountType() {
        if (AndroidInstantRuntime.support($ipChange, "59111")) {
            return ((Integer) $ipChange.ipc$dispatch("59111", new Object[]{this})).intValue();
        }
        return curAccountType;
    }

    public void setCurAccountType(int curAccountType) {
        if (AndroidInstantRuntime.support($ipChange, "59115")) {
            $ipChange.ipc$dispatch("59115", new Object[]{this, curAccountType});
            return;
        }
        this.curAccountType = curAccountType;
    }

    public int getMsgSenderConstraintLevel() {
        if (AndroidInstantRuntime.support($ipChange, "59121")) {
            return ((Integer) $ipChange.ipc$dispatch("59121", new Object[]{this})).intValue();
        }
        return msgSenderConstraintLevel;
    }

    public void setMsgSenderConstraintLevel(int msgSenderConstraintLevel) {
        if (AndroidInstantRuntime.support($ipChange, "59125")) {
            // The int argument is autoboxed into the forwarded array.
            $ipChange.ipc$dispatch("59125", new Object[]{this, msgSenderConstraintLevel});
            return;
        }
        this.msgSenderConstraintLevel = msgSenderConstraintLevel;
    }
}

/*
 * Holds three int flags from a response. isFollow and isFollowed are public fields read and
 * written directly, while blocked sits behind accessors that go to $ipChange when
 * AndroidInstantRuntime.support accepts their id.
 */
package com.youku.yktalk.sdk.business.response;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TargetAccountSettingGetResponse extends BaseResponse {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 1L;

    public int isFollow;

    public int isFollowed;

    private int blocked;

    public int getBlocked() {
        if (AndroidInstantRuntime.support($ipChange, "59202")) {
            return ((Integer) $ipChange.ipc$dispatch("59202", new Object[]{this})).intValue();
        }
        return blocked;
    }

    public void setBlocked(int blocked) {
        if (AndroidInstantRuntime.support($ipChange, "59204")) {
            $ipChange.ipc$dispatch("59204", new Object[]{this, blocked});
        } else {
            this.blocked = blocked;
        }
    }
}

/*
 * Holds the single boolean result resp from an update response, read and written through accessors
 * that go to $ipChange when AndroidInstantRuntime.support accepts their id.
 */
package com.youku.yktalk.sdk.business.response;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class TargetAccountSettingUpdateResponse extends BaseResponse {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 1L;

    private boolean resp;

    public boolean isResp() {
        if (AndroidInstantRuntime.support($ipChange, "59239")) {
            return ((Boolean) $ipChange.ipc$dispatch("59239", new Object[]{this})).booleanValue();
        }
        return resp;
    }

    public void setResp(boolean resp) {
        if (AndroidInstantRuntime.support($ipChange, "59240")) {
            $ipChange.ipc$dispatch("59240", new Object[]{this, resp});
        } else {
            this.resp = resp;
        }
    }
}

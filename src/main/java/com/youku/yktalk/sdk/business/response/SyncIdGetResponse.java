/*
 * Wraps a single syncId long from a response. Its getter and setter hand the call to $ipChange
 * when AndroidInstantRuntime.support accepts their id, and otherwise read or write the field.
 */
package com.youku.yktalk.sdk.business.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SyncIdGetResponse extends BaseResponse {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 if the key is missing from the JSON.
     */
    @JSONField(name = "syncId")
    private long syncId;

    public long getSyncId() {
        if (AndroidInstantRuntime.support($ipChange, "59203")) {
            return ((Long) $ipChange.ipc$dispatch("59203", new Object[]{this})).longValue();
        }
        return syncId;
    }

    public void setSyncId(long syncId) {
        if (AndroidInstantRuntime.support($ipChange, "59205")) {
            $ipChange.ipc$dispatch("59205", new Object[]{this, syncId});
        } else {
            this.syncId = syncId;
        }
    }
}

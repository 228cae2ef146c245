/*
 * Decodes a list of TargetAccountBlockInfo entries from a response through the JSON key itemList
 * rather than the field's own name. The accessors go to $ipChange when
 * AndroidInstantRuntime.support accepts their id.
 */
package com.youku.yktalk.sdk.business.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.yktalk.sdk.business.bean.TargetAccountBlockInfo;

import java.util.List;

public class TargetAccountSettingBatchGetResponse extends BaseResponse {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 1L;

    /**
     * The element type is taken from the generic parameter, so each JSON entry is built as a
     * TargetAccountBlockInfo; a missing key leaves the list null.
     */
    @JSONField(name = "itemList")
    private List<TargetAccountBlockInfo> targetAccountBlockInfoList;

    public List<TargetAccountBlockInfo> getTargetAccountBlockInfoList() {
        if (AndroidInstantRuntime.support($ipChange, "59199")) {
            return (List) $ipChange.ipc$dispatch("59199", new Object[]{this});
        }
        return targetAccountBlockInfoList;
    }

    public void setTargetAccountBlockInfoList(List<TargetAccountBlockInfo> targetAccountBlockInfoList) {
        if (AndroidInstantRuntime.support($ipChange, "59201")) {
            $ipChange.ipc$dispatch("59201", new Object[]{this, targetAccountBlockInfoList});
        } else {
            this.targetAccountBlockInfoList = targetAccountBlockInfoList;
        }
    }
}

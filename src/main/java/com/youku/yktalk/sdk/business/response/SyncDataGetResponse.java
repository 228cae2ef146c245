/*
 * Carries a list of sync records decoded from a response. Each record pairs a numeric syncId with
 * a body kept as an unparsed String. Every accessor in both the outer and the nested class first
 * checks AndroidInstantRuntime.support with its id. When that returns true the call goes to
 * $ipChange; otherwise the accessor reads or writes the field.
 */
package com.youku.yktalk.sdk.business.response;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class SyncDataGetResponse extends BaseResponse {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 1L;

    /**
     * The JSON key is dataViews, while the field and its accessors use accsTypeDataList. The
     * annotation, not the field name, decides the binding, so changing the name attribute would
     * stop the list from being filled.
     */
    @JSONField(name = "dataViews")
    private List<SyncItem> accsTypeDataList;

    public List<SyncItem> getAccsTypeDataList() {
        if (AndroidInstantRuntime.support($ipChange, "59192")) {
            return (List) $ipChange.ipc$dispatch("59192", new Object[]{this});
        }
        return accsTypeDataList;
    }

    public void setAccsTypeDataList(List<SyncItem> accsTypeDataList) {
        if (AndroidInstantRuntime.support($ipChange, "59194")) {
            $ipChange.ipc$dispatch("59194", new Object[]{this, accsTypeDataList});
        } else {
            this.accsTypeDataList = accsTypeDataList;
        }
    }

    /**
     * Declared static, so instances can be built without an outer SyncDataGetResponse.
     */
    public static class SyncItem {
        private static transient IpChange $ipChange;
        @JSONField(name = "syncId")
        private long syncId;

        /**
         * Left as a raw String; any structure inside it is for the caller to parse.
         */
        @JSONField(name = "syncBody")
        private String syncBody;

        public long getSyncId() {
            if (AndroidInstantRuntime.support($ipChange, "59227")) {
                return ((Long) $ipChange.ipc$dispatch("59227", new Object[]{this})).longValue();
            }
            return syncId;
        }

        public void setSyncId(long syncId) {
            if (AndroidInstantRuntime.support($ipChange, "59229")) {
                $ipChange.ipc$dispatch("59229", new Object[]{this, syncId});
            } else {
                this.syncId = syncId;
            }
        }

        public String getSyncBody() {
            if (AndroidInstantRuntime.support($ipChange, "59231")) {
                return (String) $ipChange.ipc$dispatch("59231", new Object[]{this});
            }
            return syncBody;
        }

        public void setSyncBody(String syncBody) {
            if (AndroidInstantRuntime.support($ipChange, "59233")) {
                $ipChange.ipc$dispatch("59233", new Object[]{this, syncBody});
            } else {
                this.syncBody = syncBody;
            }
        }
    }
}

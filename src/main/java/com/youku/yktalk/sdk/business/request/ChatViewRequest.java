/*
 * Holds three options for a chat view request: a page direction code and two flags, one to force a
 * network request and one to skip the database. Each accessor first asks AndroidInstantRuntime
 * whether the static $ipChange hook supports that method's key. If it does, the call goes through
 * ipc$dispatch with this object, plus the new value for setters, and this method does not touch
 * the field. Otherwise the field is read or written directly.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ChatViewRequest extends BaseRequest {

    /**
     * Static, so one hook is shared by every instance. While it does not support a key, each
     * accessor falls through to its field. Being transient, it is left out of Java serialization.
     */
    private static transient IpChange $ipChange;

    // 取值 -1,0,1  其中 -1 表示往前翻页; 0 表示加载最后一页/刷新; 1 表示往后翻页;
    private int pageDirection;

    /**
     * False until setForceNetRequest is called.
     */
    private boolean forceNetRequest;

    private boolean skipDb;


    /**
     * The -1, 0 or 1 convention is not enforced: any int set earlier comes back unchanged.
     */
    public int getPageDirection() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59113")) {
            // The dispatched result is unboxed to int, so the hook must return a non-null Integer
            // or this line throws.
            return (Integer) change.ipc$dispatch("59113", new Object[]{this});
        }

        return pageDirection;
    }

    /**
     * Stores the value without a range check, so 2 or -5 is kept as given.
     */
    public void setPageDirection(int pageDirection) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59116")) {
            change.ipc$dispatch("59116", new Object[]{this, pageDirection});
        } else {

            this.pageDirection = pageDirection;
        }
    }

    public boolean isForceNetRequest() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59118")) {
            return (Boolean) change.ipc$dispatch("59118", new Object[]{this});
        }

        return forceNetRequest;
    }

    public void setForceNetRequest(boolean forceNetRequest) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59124")) {
            change.ipc$dispatch("59124", new Object[]{this, forceNetRequest});
        } else {

            this.forceNetRequest = forceNetRequest;
        }
    }

    /**
     * 跳过db数据，默认false.
     */
    public boolean isSkipDb() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59126")) {
            return (Boolean) change.ipc$dispatch("59126", new Object[]{this});
        }

        return skipDb;
    }

    public void setSkipDb(boolean skipDb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59129")) {
            change.ipc$dispatch("59129", new Object[]{this, skipDb});
        } else {

            this.skipDb = skipDb;
        }
    }
}

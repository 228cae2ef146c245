/*
 * Carries a batch settings lookup made up of the caller's account type, a list of
 * TargetAccountInfo entries and a flag for filtering out blocked accounts. The list starts as an
 * empty ArrayList, so when the hook does not handle the call, a fresh request returns a non-null
 * empty list from getTargetAccountInfoList. setTargetAccountInfoList replaces that list by
 * reference. Each accessor forwards through ipc$dispatch when the static $ipChange hook supports
 * its key, and otherwise reads or writes its field.
 */
package com.youku.yktalk.sdk.business.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.yktalk.sdk.business.bean.TargetAccountInfo;

import java.util.ArrayList;
import java.util.List;

public class TargetAccountSettingBatchGetRequest extends BaseRequest {

    private static transient IpChange $ipChange;

    private int curAccountType;

    /**
     * getTargetAccountInfoList hands back this same list, so entries added to the returned list
     * land in the request itself.
     */
    private List<TargetAccountInfo> targetAccountInfoList = new ArrayList<>();

    //过滤掉拉黑的人
    private boolean filterBlocked;

    /**
     * False unless set, so by default no filtering of blocked accounts is asked for.
     */
    public boolean isFilterBlocked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59051")) {
            return (Boolean) change.ipc$dispatch("59051", new Object[]{this});
        }

        return filterBlocked;
    }

    public void setFilterBlocked(boolean filterBlocked) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59053")) {
            change.ipc$dispatch("59053", new Object[]{this, filterBlocked});
        } else {

            this.filterBlocked = filterBlocked;
        }
    }


    public int getCurAccountType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59041")) {
            return (Integer) change.ipc$dispatch("59041", new Object[]{this});
        }

        return curAccountType;
    }

    public void setCurAccountType(int curAccountType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59042")) {
            change.ipc$dispatch("59042", new Object[]{this, curAccountType});
        } else {

            this.curAccountType = curAccountType;
        }
    }

    /**
     * On the hook path, the result is whatever the hook returns, cast unchecked to the list type.
     */
    public List<TargetAccountInfo> getTargetAccountInfoList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59045")) {
            return (List<TargetAccountInfo>) change.ipc$dispatch("59045", new Object[]{this});
        }

        return targetAccountInfoList;
    }

    /**
     * Replaces the list reference. Passing null drops the empty default, and the getter then
     * returns null.
     */
    public void setTargetAccountInfoList(List<TargetAccountInfo> targetAccountInfoList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "59048")) {
            change.ipc$dispatch("59048", new Object[]{this, targetAccountInfoList});
        } else {

            this.targetAccountInfoList = targetAccountInfoList;
        }
    }
}

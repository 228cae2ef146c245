/*
 * One selectable report reason: a numeric id, the text shown on its tag, and a checked flag that
 * ReportReasonAdapter sets as the user taps.
 */
package com.youku.live.laifengcontainer.wkit.ui.report.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ReportReasonBean implements Serializable {
    private static transient IpChange $ipChange;
    public boolean checked;
    public String content;
    public long id;

    /**
     * The int type id is widened to long, and checked starts false.
     */
    public ReportReasonBean(int mTypeId, String content) {
        this.id = (long) mTypeId;
        this.content = content;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41715")) {
            return (String) ipChange.ipc$dispatch("41715", new Object[]{this});
        }
        return "ReportReasonBean{checked=" + this.checked + ", id=" + this.id + ", content='" + this.content + '\'' + '}';
    }
}

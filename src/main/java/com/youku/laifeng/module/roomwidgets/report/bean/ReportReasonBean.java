/*
 * Holds one report reason as a Serializable value: a numeric id, its text and a checked flag, with
 * toString listing all three fields.
 */
package com.youku.laifeng.module.roomwidgets.report.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class ReportReasonBean implements Serializable {

    private static transient IpChange $ipChange;
    /**
     * Starts false because the constructor never sets it, so callers mark the reason as picked.
     */
    public boolean checked;
    public long id;
    public String content;

    /**
     * The int id is widened into the long field.
     */
    public ReportReasonBean(int id, String content) {
        this.id = id;
        this.content = content;
    }

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange,"20583")){
            return (String) $ipChange.ipc$dispatch("20583",new Object[]{this});
        }
        return "ReportReasonBean{" +
            "checked=" + checked +
            ", id=" + id +
            ", content='" + content + '\'' +
            '}';
    }
}

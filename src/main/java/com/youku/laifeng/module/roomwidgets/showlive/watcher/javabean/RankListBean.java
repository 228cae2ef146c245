/*
 * Serializable holder of four string fields for a rank list entry; only entryTitle has a getter.
 */
package com.youku.laifeng.module.roomwidgets.showlive.watcher.javabean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class RankListBean implements Serializable {
    private static transient IpChange $ipChange;
    public String entryTitle;
    public String title;
    public String type;
    public String unit;

    public String getEntryTitle() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts this id for $ipChange, the call goes to
        // ipc$dispatch with this as its only argument, and that result replaces the field value.
        if (AndroidInstantRuntime.support(ipChange, "20783")) {
            return (String) ipChange.ipc$dispatch("20783", new Object[]{this});
        }
        return this.entryTitle;
    }
}

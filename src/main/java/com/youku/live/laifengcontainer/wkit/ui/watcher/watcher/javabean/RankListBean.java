/*
 * Serializable holder for a rank list entry's text fields and weex URL; every field is public, and
 * only entryTitle also has a getter.
 */
package com.youku.live.laifengcontainer.wkit.ui.watcher.watcher.javabean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class RankListBean implements Serializable {
    private static transient IpChange $ipChange;
    public String entryTitle;
    public String title;
    public String type;
    public String unit;
    public String weexUrl;

    public String getEntryTitle() {
        IpChange ipChange = $ipChange;
        // When the static $ipChange hook is set and supports this key, the call is handed to it
        // and the field is not read.
        if (AndroidInstantRuntime.support(ipChange, "41616")) {
            return (String) ipChange.ipc$dispatch("41616", new Object[]{this});
        }
        return this.entryTitle;
    }
}

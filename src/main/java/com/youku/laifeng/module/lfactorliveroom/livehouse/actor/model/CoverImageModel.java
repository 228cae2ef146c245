/*
 * Holds cover image links in three aspect ratios plus a path, and reports whether all three ratio
 * links are present.
 */
package com.youku.laifeng.module.lfactorliveroom.livehouse.actor.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class CoverImageModel implements Serializable {
    private static transient /* synthetic */ IpChange $ipChange;
    public String coverW16H9;
    public String coverW1H1;
    public String coverW9H16;
    public String path;

    public boolean hasCoverImages() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10514")) {
            return ((Boolean) ipChange.ipc$dispatch("10514", new Object[]{this})).booleanValue();
        } else if (TextUtils.isEmpty(this.coverW1H1) || TextUtils.isEmpty(this.coverW9H16) || TextUtils.isEmpty(this.coverW16H9)) {
            return false;
        } else {
            return true;
        }
    }
}

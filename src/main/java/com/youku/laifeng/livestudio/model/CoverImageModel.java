/*
 * Holds three cover strings keyed by aspect ratio, plus a path. hasCoverImages hands off to
 * $ipChange when it supports the key; otherwise it is true only when all three ratio strings are
 * non-empty, and path is never checked.
 */
package com.youku.laifeng.livestudio.model;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class CoverImageModel implements Serializable {
    private static transient IpChange $ipChange;

    public String coverW1H1;
    public String coverW9H16;
    public String path;
    public String coverW16H9;

    public boolean hasCoverImages() {
        if (AndroidInstantRuntime.support($ipChange, "47189")) {
            return ((Boolean) $ipChange.ipc$dispatch("47189", new Object[]{this})).booleanValue();
        } else if (TextUtils.isEmpty(this.coverW1H1) || TextUtils.isEmpty(this.coverW9H16) || TextUtils.isEmpty(this.coverW16H9)) {
            return false;
        } else {
            return true;
        }
    }
}

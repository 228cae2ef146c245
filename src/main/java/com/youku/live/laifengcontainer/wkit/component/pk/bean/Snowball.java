/*
 * Pairs two ints, g and s, and orders instances by s alone, so a sorted list puts the smallest s
 * first.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class Snowball implements Serializable, Comparable<Snowball> {
    private static transient /* synthetic */ IpChange $ipChange;

    public int g;
    public int s;

    public Snowball(int g, int s) {
        this.g = g;
        this.s = s;
    }

    @Override
    public int compareTo(@NonNull Snowball another) {
        if (AndroidInstantRuntime.support($ipChange, "39928")) {
            return ((Integer) $ipChange.ipc$dispatch("39928", new Object[]{this, another})).intValue();
        } else if (this.s > another.s) {
            return 1;
        } else if (this.s < another.s) {
            return -1;
        } else {
            return 0;
        }
    }
}

package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class Snowball implements Serializable, Comparable<Snowball> {
    public int g;
    public int s;

    public Snowball(int g, int s) {
        this.g = g;
        this.s = s;
    }

    /**
     * Objects with equal s compare as 0 even when g differs, so g never affects sort order.
     */
    @Override
    public int compareTo(@NonNull Snowball o) {
        if (this.s > o.s) {
            return 1;
        } else if (this.s < o.s) {
            return -1;
        } else {
            return 0;
        }
    }
}

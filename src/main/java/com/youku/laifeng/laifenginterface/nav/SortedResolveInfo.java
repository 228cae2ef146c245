/*
 * Wraps a ResolveInfo with a weight and a secondary count so that sorting orders entries by
 * weight, then by that count, both descending.
 */
package com.youku.laifeng.laifenginterface.nav;

import android.content.pm.ResolveInfo;

public final class SortedResolveInfo implements Comparable<SortedResolveInfo> {

    public final ResolveInfo info;
    private int weight = 0;
    private int same = 0;

    public SortedResolveInfo(ResolveInfo info, int weight, int same) {
        this.info = info;
        this.weight = weight;
        this.same = same;
    }

    @Override
    public int compareTo(SortedResolveInfo another) {
        if (this == another) {
            return 0;
        }

        // Subtracting in this order puts larger values first: with weights 3 and 1, the weight-3
        // entry gets 1 - 3 = -2, so it sorts ahead.
        if (another.weight != weight) {
            return another.weight - weight;
        } else if (another.same != same) {
            return another.same - same;
        } else {
            // 相同, 根据对象的 identityHashCode 进行比较
            return System.identityHashCode(this) < System
                    .identityHashCode(another) ? -1 : 1;
        }
    }
}

/*
 * Orders vote options by num from highest to lowest, so num 7 against num 3 gives -1 and the
 * option with 7 sorts first.
 */
package com.youku.laifeng.module.roomwidgets.multilive.vote.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Comparator;

public class VoteOptionComparator implements Comparator<VoteOptionBean>, Serializable {

    private static transient IpChange $ipChange;

    @Override
    public int compare(VoteOptionBean lhs, VoteOptionBean rhs) {
        IpChange ipChange$ = $ipChange;
        // If the static IpChange hook supports this key, the comparison is handed to it and its
        // Integer result is returned instead.
        if (AndroidInstantRuntime.support(ipChange$,"20318")) {
            return ((Integer)ipChange$.ipc$dispatch("20318", new Object[]{this, lhs, rhs})).intValue();
        }
        // When either side is null, the pair compares as equal and returns 0.
        if (lhs != null && rhs != null) {
            if (lhs.num > rhs.num) {
                return -1;
            } else if (lhs.num < rhs.num) {
                return 1;
            }
            return 0;
        }
        return 0;
    }
}

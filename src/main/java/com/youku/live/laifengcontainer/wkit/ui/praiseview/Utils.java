/*
 * Non-instantiable holder for a random-range helper that shares one Random.
 */
package com.youku.live.laifengcontainer.wkit.ui.praiseview;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Random;

public class Utils {
    private static transient IpChange $ipChange;

    private Utils() {
    }

    private static final Random RANDOM = new Random();

    /**
     * 返回[base, bound]区间内的随机数
     */
    public static int rondomRange(int bound, int base) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "42204")) {
            return (Integer) change.ipc$dispatch("42204", new Object[]{bound, base});
        }

        // nextInt(bound - base + 1) yields 0 to bound-base, so bound 5 and base 2 give 2 to 5
        // inclusive. A bound below base throws IllegalArgumentException.
        int temp = RANDOM.nextInt(bound - base + 1) + base;
        return temp;
    }
}

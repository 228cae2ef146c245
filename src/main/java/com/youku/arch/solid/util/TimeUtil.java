/*
 * Supplies SO-update timestamps as milliseconds since boot from SystemClock.elapsedRealtime, which
 * keeps counting through deep sleep and ignores wall-clock changes, so the difference between two
 * stamps is a reliable elapsed duration.
 */
package com.youku.arch.solid.util;

import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class TimeUtil {
    private static transient IpChange $ipChange;

    /**
     * SO升级使用的时间戳，取开机以来的时长
     * @return 用于标记时间戳
     */
    public static long getCurTimeStamp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "52506")) {
            return (Long) change.ipc$dispatch("52506", new Object[0]);
        }
        return SystemClock.elapsedRealtime();
    }
}

/*
 * Provides static start and stop record calls whose only behavior is handing each call to an
 * installed patch hook, doing nothing when no patch supports it.
 */
package com.youku.alixplayer.opensdk.statistics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ATPlayerTimeTrack {
    // Hot-patch hook; when a patch is installed, calls are routed to it.
    private static transient IpChange $ipChange;

    public static void startATRecord() {
        IpChange ipChange = $ipChange;
        // The hook is copied to a local first, so the support check and the dispatch use the same
        // instance; without a supporting patch this returns with no effect.
        if (AndroidInstantRuntime.support(ipChange, "6355")) {
            ipChange.ipc$dispatch("6355", new Object[0]);
        }
    }

    public static void stopATRecord() {
        IpChange ipChange = $ipChange;
        // Same pattern with its own key; an empty argument array is passed.
        if (AndroidInstantRuntime.support(ipChange, "6379")) {
            ipChange.ipc$dispatch("6379", new Object[0]);
        }
    }
}

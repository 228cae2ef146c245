// Stand-in for the hot-patch runtime (not served): a method is routed to a patch only when one is loaded.
package com.android.alibaba.ip.runtime;

public class AndroidInstantRuntime {
    public static boolean support(IpChange change, String methodId) {
        return change != null;
    }
}

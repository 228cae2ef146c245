// Stand-in for the host's NTP time sync library (com.youku.ntpsync, not in the tree): no time server is
// given here, so a sync start queries nothing and the offset to the local clock stays 0 ms.
package com.youku.ntpsync;

public class NtpSyncUtils {

    public static void startNTPSync() {
    }

    /** Milliseconds to add to the local clock to get server time. */
    public static long getOffset() {
        return 0;
    }
}

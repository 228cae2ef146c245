package com.youku.usercenter.passport.result;

import com.youku.passport.result.AbsResult;

/**
 * The answer of a passport request made on this device.
 */
public class Result extends AbsResult {
    public static final int SUCCESS = 0;
    /**
     * The sign-in service is not reachable.
     */
    public static final int SERVICE_UNAVAILABLE = -101;
}

package com.youku.laifeng.libcuteroom.utils;

import com.youku.laifeng.baselib.support.data.RestAPI;

/**
 * Addresses of the older library's own requests, on the host that RestAPI is set to (its
 * PROTOCOL_HEAD and BASE). Made on each call, so it follows a change of that host.
 */
public class ApiUrls {

    public final String notifyClientUrl = RestAPI.getInstance().LF_NOTIFY_CLIENT;

    public static ApiUrls getInstance() {
        return new ApiUrls();
    }
}

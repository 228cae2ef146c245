package com.youku.laifeng.libcuteroom.utils;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.data.RestAPI;

import java.util.List;

/**
 * Addresses of the older library's own requests, on the host that RestAPI is set to (its
 * PROTOCOL_HEAD and BASE). Made on each call, so it follows a change of that host.
 */
public class ApiUrls {

    public final String notifyClientUrl = RestAPI.getInstance().LF_NOTIFY_CLIENT;

    /** Where the older http clients fetch a token when they hold none. */
    public final String tokenUrl = RestAPI.getInstance().LOGIN_CUSTOM_TOKEN_GET;

    /** Follow and unfollow (id: the one followed), and the blacklist of the signed-in user. */
    public final String attentionAddUrl = RestAPI.getInstance().ATTENTION_ATT_POST;
    public final String attentionCancelUrl = RestAPI.getInstance().ATTENTION_CANCEL_POST;
    public final String blacklistUrl = UrlConfig.getInstance().blacklistUrl;

    /** Addresses whose failure messages are not shown as a toast. */
    public final List<String> silentUrls = UrlConfig.getInstance().silentUrls;

    public static ApiUrls getInstance() {
        return new ApiUrls();
    }
}

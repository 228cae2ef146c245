package com.youku.laifeng.ugcbase.utils;

/**
 * Addresses of pages that the home screen opens.
 */
public class UrlConfig {

    /**
     * The task list page, the same one the room's task entry opens.
     */
    public static String getTaskUrl() {
        return com.youku.laifeng.baselib.support.data.RestAPI.PROTOCOL_HEAD
                + com.youku.laifeng.baselib.support.data.RestAPI.BASE + "/weex/tasklist";
    }
}

/*
 * Static registry that maps request URLs to the filter class that handles them; both the
 * login-info and user-info URLs map to UserInfoUrlFilter.
 */
package com.youku.laifeng.sdk.baselib.support.http.filter;

import com.youku.laifeng.sdk.baselib.support.config.HttpConfig;
import com.youku.laifeng.sdk.baselib.support.http.filter.impl.UserInfoUrlFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * url拦截相关数据
 *
 */

public class LFUrlFilterContants {

    /**
     * url对应的过滤器类型
     */
    public static Map<String, Class> mFilterUrlMap = new HashMap<String, Class>();

    static {
        // Keys are read from HttpConfig once, when this class first loads, so later changes to
        // those URLs do not show up here.
        mFilterUrlMap.put(HttpConfig.getInstance().loginInfoUrl, UserInfoUrlFilter.class);
        mFilterUrlMap.put(HttpConfig.getInstance().userInfoUrl, UserInfoUrlFilter.class);
    }
}

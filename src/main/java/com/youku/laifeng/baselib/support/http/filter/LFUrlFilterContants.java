/*
 * Maps a response URL to the filter class that post-processes it; both user-info URLs from
 * UrlConfig go to UserInfoUrlFilter.
 */
package com.youku.laifeng.baselib.support.http.filter;

import com.youku.laifeng.baselib.support.config.UrlConfig;
import com.youku.laifeng.baselib.support.http.filter.impl.UserInfoUrlFilter;

import java.util.HashMap;
import java.util.Map;

public class LFUrlFilterContants {
    public static Map<String, Class> mFilterUrlMap = new HashMap();

    static {
        // Keys are read from UrlConfig once, at class load, so later changes to those URLs are not
        // picked up.
        mFilterUrlMap.put(UrlConfig.getInstance().userInfoUrl, UserInfoUrlFilter.class);
        mFilterUrlMap.put(UrlConfig.getInstance().userInfoSvideoUrl, UserInfoUrlFilter.class);
    }
}

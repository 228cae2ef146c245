/*
 * Callback contract that receives a request URL together with its typed OkHttp response.
 */
package com.youku.laifeng.baselib.support.http.filter;

import com.youku.laifeng.baselib.support.http.LFHttpClient;

/**
 * urlfilter
 *
 */

public interface LFUrlFilter<T> {
    public void process(String url, LFHttpClient.OkHttpResponse<T> httpResponse);
}

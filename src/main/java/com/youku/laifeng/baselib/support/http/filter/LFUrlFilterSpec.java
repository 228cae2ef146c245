package com.youku.laifeng.baselib.support.http.filter;

import com.youku.laifeng.baselib.support.http.LFHttpClientSpec;

/**
 * Work done on the response of certain URLs of {@link LFHttpClientSpec}, chosen by URL.
 */
public interface LFUrlFilterSpec<T> {

    void process(String url, LFHttpClientSpec.OkHttpResponse<T> httpResponse);
}

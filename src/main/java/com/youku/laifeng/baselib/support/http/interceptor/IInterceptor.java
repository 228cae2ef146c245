package com.youku.laifeng.baselib.support.http.interceptor;

import java.util.Map;

/**
 * An activity that adds fields to some of its requests: for each request URL, the extra fields.
 */
public interface IInterceptor {

    Map<String, Map<String, String>> extrasBody();
}

package com.youku.laifeng.baselib.support.http.interceptor;

public interface IInterceptor {
}

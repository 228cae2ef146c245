/*
 * OkHttp interceptor that rebuilds each request with its URL passed through
 * LFHttpUtils.switchHttpsUrl and hands it to the rest of the chain.
 */
package com.youku.laifeng.baselib.support.http.interceptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.http.utils.LFHttpUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpsInterceptor implements Interceptor {
    private static transient /* synthetic */ IpChange $ipChange;

    public Response intercept(Interceptor.Chain chain) throws IOException {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7184")) {
            // newBuilder copies method, headers and body, so only the URL differs from the
            // incoming request.
            return chain.proceed(chain.request().newBuilder().url(LFHttpUtils.switchHttpsUrl(chain.request().url())).build());
        }
        return (Response) ipChange.ipc$dispatch("7184", new Object[]{this, chain});
    }
}

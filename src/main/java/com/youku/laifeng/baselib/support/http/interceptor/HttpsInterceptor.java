package com.youku.laifeng.baselib.support.http.interceptor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.support.http.utils.LFHttpUtils;

import java.io.IOException;

import okhttp3.ab;
import okhttp3.u;

/**
 * Every request that passes through is rebuilt with its URL replaced by LFHttpUtils.switchHttpsUrl
 * of the original URL, then handed on.
 */
public class HttpsInterceptor implements u {
    private static transient /* synthetic */ IpChange $ipChange;

    public ab intercept(u.a_2 chain) throws IOException {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "7184")) {
            return chain.c(chain.bFV().bGz().Dj(LFHttpUtils.switchHttpsUrl(chain.bFV().bER())).bGD());
        }
        return (ab) ipChange.ipc$dispatch("7184", new Object[]{this, chain});
    }
}

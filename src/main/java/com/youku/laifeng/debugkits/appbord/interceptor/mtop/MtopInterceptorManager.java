package com.youku.laifeng.debugkits.appbord.interceptor.mtop;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao.MtopInfoDao;
import com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao.bean.MtopInfo;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Switches the capture of the app's gateway requests on and off (the switch of the common
 * switches page): while it is on, the MTOP layer hands each answered call to it, and it records
 * the call for the request list.
 */
public class MtopInterceptorManager implements MtopBusiness.Interceptor {
    private static final MtopInterceptorManager INSTANCE = new MtopInterceptorManager();

    private volatile boolean enabled;

    public static MtopInterceptorManager getInstance() {
        return INSTANCE;
    }

    public void enable() {
        enabled = true;
        MtopBusiness.interceptor = this;
    }

    public void disable() {
        enabled = false;
        MtopBusiness.interceptor = null;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void intercept(String url, String method, Map<String, String> requestHeaders, String data,
                          Map<String, List<String>> responseHeaders, MtopResponse response, long requestTime, long responseTime) {
        MtopInfo info = new MtopInfo();
        info.apiName = response.getApi();
        info.requestUrl = url;
        info.mtopMethod = method;
        info.responseCode = response.getResponseCode();
        info.requestTime = requestTime;
        info.responseTime = responseTime;
        info.requestHeader = JSON.toJSONString(requestHeaders);
        info.param = data;
        info.responseHeader = JSON.toJSONString(responseHeaders);
        info.response = response.getBytedata() == null ? "" : new String(response.getBytedata(), StandardCharsets.UTF_8);
        MtopInfoDao.getInstance().insert(info);
    }
}

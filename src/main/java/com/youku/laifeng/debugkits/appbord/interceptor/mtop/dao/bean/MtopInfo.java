/*
 * A plain holder that MtopInterceptorManager fills field by field and MtopInfoDao stores and
 * numbers; apiName is the only field without a getter.
 */
package com.youku.laifeng.debugkits.appbord.interceptor.mtop.dao.bean;

/**
 * One captured gateway request: what was asked, what came back and when.
 */
public class MtopInfo {
    /**
     * Set by MtopInfoDao.insert, counting up from 1 in capture order.
     */
    public long id;
    public String apiName;
    public String requestUrl;
    public String mtopMethod;
    public int responseCode;
    /**
     * Both times are stored exactly as MtopBusiness hands them to intercept.
     */
    public long requestTime;
    public long responseTime;
    public String requestHeader;
    /**
     * The request data string as the interceptor received it.
     */
    public String param;
    public String responseHeader;
    /**
     * The body decoded as UTF-8, or an empty string when the response carried no bytes.
     */
    public String response;

    public long getId() {
        return id;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getMtopMethod() {
        return mtopMethod;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public long getResponseTime() {
        return responseTime;
    }

    public String getRequestHeader() {
        return requestHeader;
    }

    public String getParam() {
        return param;
    }

    public String getResponseHeader() {
        return responseHeader;
    }

    public String getResponse() {
        return response;
    }
}

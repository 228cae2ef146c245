/*
 * Holds five string settings for a not-interested feedback entry and builds them from a fastjson
 * object. formatNegativeFeedbackInfo returns null for a null object. Otherwise it returns a new
 * instance where a field is filled only when its key is present, each read through JsonUtils.get
 * with "" as the third argument. The fields are private, so the parser writes them through the
 * setters.
 */
package com.youku.arch.pom.item.property;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.JsonUtils;

import java.io.Serializable;

/**
 * 不感兴趣反馈
 */
public class NegativeFeedbackInfo implements Serializable{
    private String                      cmsServiceType;
    private String                      context;
    private String                      reportApi;
    private String                      requestApi;
    private String                      style;
    public String getCmsServiceType() {
        return cmsServiceType;
    }

    public void setCmsServiceType(String cmsServiceType) {
        this.cmsServiceType = cmsServiceType;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getReportApi() {
        return reportApi;
    }

    public void setReportApi(String reportApi) {
        this.reportApi = reportApi;
    }

    public String getRequestApi() {
        return requestApi;
    }

    public void setRequestApi(String requestApi) {
        this.requestApi = requestApi;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    /**
     * A missing key leaves its field null, never "". For example, {"style":"a"} runs only the
     * style branch and leaves the other four fields null.
     */
    public static NegativeFeedbackInfo formatNegativeFeedbackInfo(JSONObject json) {
        NegativeFeedbackInfo value = null;
        if (json != null) {
            value = new NegativeFeedbackInfo();
            if (json.containsKey("cmsServiceType")) {
                value.setCmsServiceType(JsonUtils.get(json, "cmsServiceType", ""));
            }

            if (json.containsKey("context")) {
                value.setContext(JsonUtils.get(json, "context", ""));
            }

            if (json.containsKey("reportApi")) {
                value.setReportApi(JsonUtils.get(json, "reportApi", ""));
            }

            if (json.containsKey("requestApi")) {
                value.setRequestApi(JsonUtils.get(json, "requestApi", ""));
            }

            if (json.containsKey("style")) {
                value.setStyle(JsonUtils.get(json, "style", ""));
            }
        }
        return value;
    }
}

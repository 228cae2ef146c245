/*
 * Builds the page's query request: the keys of the Bundle stored under "params" by
 * setRequestParams, plus the page number and area code of this load, go out as one JSON string,
 * with the ms code also sent on its own. Before setRequestParams is called, build sends only
 * pageNo and, when given, areaCode.
 */
package com.youku.laifeng.cms;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.RequestBuilder;
import com.youku.arch.data.Request;
import com.youku.arch.io.IRequest;
import com.youku.arch.v2.core.IContext;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests of a channel page: the columbus query with the page's params (biz key, node key,
 * ms code, area ...) and the page number of the load.
 */
public class CmsRequestBuilder implements RequestBuilder {

    static final String API_NAME = "mtop.youku.columbus.live.query";
    static final String API_VERSION = "1.0";

    private final IContext mPageContext;
    private Map<String, Object> mRequestParams;

    public CmsRequestBuilder(IContext pageContext) {
        mPageContext = pageContext;
    }

    @Override
    public void setRequestParams(Map<String, Object> params) {
        mRequestParams = params;
    }

    @Override
    public IRequest build(Map<String, Object> config) {
        JSONObject params = new JSONObject();
        // A missing params map, or anything other than a Bundle under "params", is ignored, so the
        // JSON then holds only this load's own keys.
        Object pageParams = mRequestParams == null ? null : mRequestParams.get("params");
        if (pageParams instanceof Bundle) {
            Bundle bundle = (Bundle) pageParams;
            for (String key : bundle.keySet()) {
                params.put(key, bundle.get(key));
            }
        }
        Object index = config == null ? null : config.get("index");
        // Without a config or its "index", the page number is 1; an index of 3 sends "pageNo":3.
        // It is written after the Bundle's keys, so it replaces a pageNo from them.
        params.put("pageNo", index == null ? 1 : index);
        // A given areaCode likewise replaces the Bundle's; when absent, the Bundle's value, if
        // any, stays.
        if (config != null && config.get("areaCode") != null) {
            params.put("areaCode", config.get("areaCode"));
        }
        Map<String, Object> dataParams = new HashMap<>();
        dataParams.put("params", params.toJSONString());
        // ms_codes is only added when msCode is present in the params.
        if (params.getString("msCode") != null) {
            dataParams.put("ms_codes", params.getString("msCode"));
        }
        return new Request.Builder().apiName(API_NAME).version(API_VERSION).dataParams(dataParams).build();
    }
}

/*
 * Read access to a request's answer; only its raw data and its source can be changed after it is
 * built.
 */
package com.youku.arch.io;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer to an IRequest.
 */
public interface IResponse {

    long getId();

    String getCacheTag();

    long getTimestamp();

    String getRawData();

    void setRawData(String rawData);

    String getRetCode();

    String getRetMessage();

    JSONObject getJsonObject();

    String getSource();

    void setSource(String source);

    boolean isSuccess();
}

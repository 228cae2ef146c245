package com.youku.laifeng.lib.diff.service.delegate;

/**
 * Told about every failed http request of LFHttpClient.
 */
public interface INetDelegate {
    void onFail(String url, int code, String responseCode, String responseMessage, String responseBody);
}

package com.youku.live.dsl.network;

/**
 * The answer to a request: its text and codes, and whether the request and the api succeeded.
 */
public interface IResponse {
    byte[] getRawData();

    String getRetCode();

    String getRetMessage();

    String getSource();

    boolean isRequestSuccess();

    boolean isResponseSuccess();
}

package com.youku.live.dsl.network;

/**
 * The answer to a request: its text, code, message and whether it succeeded.
 */
public interface INetResponse {
    byte[] getRawData();

    String getSource();

    String getRetCode();

    String getRetMessage();

    boolean isSuccess();
}

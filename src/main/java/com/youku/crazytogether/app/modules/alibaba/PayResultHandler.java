package com.youku.crazytogether.app.modules.alibaba;

/**
 * Where the pay bridge's trade callback {@code PayJSBridge$2} hands a trade's result for the page's script callback
 * (in no file; written from that callback): 1 for a payment made, -1 with the SDK's message for a failure.
 */
public interface PayResultHandler {

    void sendResult(String callbackId, int code, String msg);
}

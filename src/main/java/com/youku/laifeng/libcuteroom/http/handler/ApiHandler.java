package com.youku.laifeng.libcuteroom.http.handler;

/**
 * Handles a successful answer of one address, after the request's own callback has its data;
 * its class is registered for the address in ApiRegistry.
 */
public interface ApiHandler {
    void handle(String url, Object response);
}

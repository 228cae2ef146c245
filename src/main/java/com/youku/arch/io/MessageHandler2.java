package com.youku.arch.io;

/**
 * Receives the response of a request made for it.
 */
public interface MessageHandler2 {

    void onResponse(IResponse response);
}

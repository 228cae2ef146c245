package com.youku.crazytogether.app.wechat.session;

/**
 * The WeChat session of the WeChat callback screens. This build keeps no WeChat session (the
 * WeChat SDK is a stand-in), so there is nothing to release when the callback screen closes.
 */
public class SessionManager {

    public static void release() {
    }
}

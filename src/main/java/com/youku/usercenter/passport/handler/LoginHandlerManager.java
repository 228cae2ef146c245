package com.youku.usercenter.passport.handler;

import java.util.HashMap;
import java.util.Map;

/**
 * The login handler of each third-party site, made when first asked for.
 */
public class LoginHandlerManager {
    private final Map<String, LoginHandler> mHandlers = new HashMap<>();

    public synchronized LoginHandler getLoginHandler(String site) {
        LoginHandler handler = mHandlers.get(site);
        if (handler == null) {
            handler = new LoginHandler(site);
            mHandlers.put(site, handler);
        }
        return handler;
    }
}

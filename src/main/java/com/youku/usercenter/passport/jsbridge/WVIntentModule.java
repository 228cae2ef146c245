package com.youku.usercenter.passport.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * The account SDK's auth calls of web pages (aluAuth). Their work is done by the account SDK's server, which is not here: no action is handled,
 * so the page is told the call is unknown.
 */
public class WVIntentModule extends WVApiPlugin {

    @Override
    protected boolean execute(String action, String params, WVCallBackContext callback) {
        return false;
    }
}

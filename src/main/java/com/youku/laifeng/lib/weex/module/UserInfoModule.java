/*
 * Lets Weex JS ask for a login. The posted runnable looks up the ILogin service in ServiceLocator
 * and opens its login flow with the Weex instance's context only when no user is logged in.
 * Repeated calls while already logged in therefore do nothing.
 */
package com.youku.laifeng.lib.weex.module;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.badoo.mobile.util.WeakHandler;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.youku.laifeng.baselib.service.ServiceLocator;
import com.youku.laifeng.lib.diff.service.common.ILogin;

public class UserInfoModule extends WXModule {
    private static transient IpChange $ipChange;

    private WeakHandler handler = new WeakHandler();

    @JSMethod(uiThread = true)
    public void login() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "31214")) {
            ipChange.ipc$dispatch("31214", new Object[]{this});
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "31237")) {
                    ipChange.ipc$dispatch("31237", new Object[]{this});
                    return;
                }
                // The service is looked up on each run rather than kept in a field, so every check
                // uses whatever ServiceLocator holds at that moment.
                if (!ServiceLocator.getService(ILogin.class).isLogin()) {
                    ServiceLocator.getService(ILogin.class).login(mWXSDKInstance.getContext());
                }
            }
        });
    }
}

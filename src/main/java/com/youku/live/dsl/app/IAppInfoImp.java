/*
 * Answers application and context lookups by reading the Application held by AppContext. Nothing
 * is cached here, so each call asks AppContext again.
 */
package com.youku.live.dsl.app;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.baselib.utils.AppContext;

public class IAppInfoImp implements IAppInfo {
    private static transient IpChange $ipChange;

    @Override
    public Context getApplicationContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37713")) {
            return (Context) ipChange.ipc$dispatch("37713", new Object[]{this});
        }
        // The result is dereferenced directly, so this throws NullPointerException if AppContext
        // returns no Application. getApplication below would return that null instead.
        Application application = AppContext.getApplication();
        return application.getApplicationContext();
    }

    @Override
    public Application getApplication() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37720")) {
            return (Application) ipChange.ipc$dispatch("37720", new Object[]{this});
        }
        return AppContext.getApplication();
    }
}

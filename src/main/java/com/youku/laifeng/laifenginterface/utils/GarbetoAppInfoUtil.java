/*
 * Exposes the application context and the Application object held by whatever app info instance
 * GarbetoInvoker returns.
 */
package com.youku.laifeng.laifenginterface.utils;

import android.app.Application;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.laifenginterface.GarbetoInvoker;
import com.youku.laifeng.laifenginterface.app.IAppInfo;

public class GarbetoAppInfoUtil {

    // hot patch hook, set at runtime
    private static transient IpChange $ipChange;

    public static Context getApplicationContext(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17621")){
            return (Context)ipChange.ipc$dispatch("17621",new Object[0]);
        }
        IAppInfo instance = GarbetoInvoker.appInfo();
        // Returns null when no app info instance is registered, so callers must check before using
        // the context.
        if (instance == null) {
            return null;
        }
        return instance.getApplicationContext();
    }

    public static Application getApplication(){
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"17638")){
            return (Application)ipChange.ipc$dispatch("17638",new Object[0]);
        }
        IAppInfo instance = GarbetoInvoker.appInfo();
        // Same null fallback as getApplicationContext. AppUtil bypasses this class and asks
        // IAppInfoImpl.getInstance() directly.
        if (instance == null) {
            return null;
        }
        return instance.getApplication();
    }
}

/*
 * Holds one process-wide Context for the SDK. instance() lazily creates the single holder,
 * setContext stores the application Context of what it is given, getContext returns it and
 * releaseContext clears it.
 */
package com.youku.ykmediasdk.utils;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class YKMContextHolder {
    private static transient /* synthetic */ IpChange $ipChange;
    private Context mContext;
    private static YKMContextHolder sContextHolder;

    /**
     * Synchronized on the class, so two concurrent first calls cannot create two holders.
     */
    public static synchronized YKMContextHolder instance(){
        IpChange anon = $ipChange;
        if (AndroidInstantRuntime.support(anon, "1677")) {
            return (YKMContextHolder) anon.ipc$dispatch("1677", new Object[]{});
        } else {
            if(sContextHolder == null){
                sContextHolder = new YKMContextHolder();
            }
            return sContextHolder;
        }
    }

    public void setContext(Context context) {
        IpChange anon = $ipChange;
        if (AndroidInstantRuntime.support(anon, "1711")) {
            anon.ipc$dispatch("1711", new Object[]{this, context});
        } else {
            // Storing the application Context rather than the given one keeps the singleton from
            // holding a shorter-lived Context such as an Activity. A null argument throws
            // NullPointerException here.
            this.mContext = context.getApplicationContext();
        }
    }

    public Context getContext() {
        IpChange anon = $ipChange;
        if (AndroidInstantRuntime.support(anon, "1712")) {
            return (Context) anon.ipc$dispatch("1712", new Object[]{this});
        } else {
            // Returns null before setContext is called or after releaseContext.
            return mContext;
        }
    }

    public void releaseContext() {
        IpChange anon = $ipChange;
        if (AndroidInstantRuntime.support(anon, "1724")) {
            anon.ipc$dispatch("1724", new Object[]{this});
        } else {
            mContext = null;
        }
    }
}

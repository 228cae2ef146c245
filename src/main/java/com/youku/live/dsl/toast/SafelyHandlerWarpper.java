/*
 * Handler that wraps another Handler: messages it dispatches reach the wrapped handler's
 * handleMessage, and any Exception thrown during dispatch is caught and discarded so it does not
 * escape to the looper.
 */
package com.youku.live.dsl.toast;

import android.os.Handler;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class SafelyHandlerWarpper extends Handler {

    private static transient IpChange $ipChange;
    private Handler impl;

    /**
     * The implicit super() ties this handler to the constructing thread's Looper, not to the
     * wrapped handler's looper.
     */
    public SafelyHandlerWarpper(Handler handler) {
        this.impl = handler;
    }

    @Override
    public void dispatchMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37685")) {
            ipChange.ipc$dispatch("37685", new Object[]{this, message});
            return;
        }
        try {
            super.dispatchMessage(message);
        } catch (Exception unused) {
        }
    }

    @Override
    public void handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37691")) {
            ipChange.ipc$dispatch("37691", new Object[]{this, message});
            return;
        }
        this.impl.handleMessage(message);
    }
}

/*
 * Wraps another Handler: each message this handler dispatches goes to the wrapped handler's
 * handleMessage, and any Exception thrown while dispatching is caught and dropped instead of
 * reaching the looper.
 */
package com.youku.laifeng.baseutil.widget.toast;

import android.os.Handler;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @ClassName: SafelyHandlerWarpper
 * @Description: (做一个Handler的包装类，捕获异常，避免程序崩溃)
 */
public class SafelyHandlerWarpper extends Handler {
    private static transient IpChange $ipChange;
    private Handler impl;

    public SafelyHandlerWarpper(Handler handler) {
        impl = handler;
    }

    @Override
    public void dispatchMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3466")) {
            ipChange.ipc$dispatch("3466", new Object[]{this, msg});
            return;
        }
        // Handler.dispatchMessage runs a posted callback or calls handleMessage below, which
        // forwards to impl; only Exception subclasses are swallowed, so Errors still propagate.
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            // 吞掉异常，避免崩溃
        }
    }

    @Override
    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3467")) {
            ipChange.ipc$dispatch("3467", new Object[]{this, msg});
            return;
        }
        impl.handleMessage(msg);
    }
}

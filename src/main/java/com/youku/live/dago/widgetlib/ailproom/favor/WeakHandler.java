/*
 * Delivers messages on the main thread to an IFavorHandler that is held only through a
 * WeakReference, so queued messages do not keep that target reachable. Once the target has been
 * garbage collected, later messages are silently dropped instead of being forwarded.
 */
package com.youku.live.dago.widgetlib.ailproom.favor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler工具类
 */
public class WeakHandler extends Handler {

    private static transient IpChange $ipChange;

    private WeakReference<IFavorHandler> mHandler;

    /**
     * WeakHandler构造函数
     */
    public WeakHandler(IFavorHandler handler) {
        // Binding to the main looper means handleMessage always runs on the UI thread, whichever
        // thread constructs this handler or posts to it.
        super(Looper.getMainLooper());
        mHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        if (AndroidInstantRuntime.support($ipChange, "35264")) {
            $ipChange.ipc$dispatch("35264", new Object[]{this, msg});
            return;
        }
        if (mHandler != null) {
            // get() returns null after collection, and the null check below then discards the
            // message.
            IFavorHandler handler = mHandler.get();
            if (handler != null) {
                handler.handleMessage(msg);
            }
        }
    }
}

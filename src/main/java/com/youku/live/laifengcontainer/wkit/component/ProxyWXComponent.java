/*
 * Base class that adds a per-component performance monitor to WXComponent. The monitor is created
 * by getPerfMonitor on first use and reused after that, and perfMonitorPoint records a group and
 * name on it.
 */
package com.youku.live.laifengcontainer.wkit.component;

import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.live.widgets.monitor.IPerfMonitor;
import com.youku.live.widgets.monitor.PerfMonitorImp;

/**
 * Base of the room's native components: a Weex component whose host view is of type T, with a
 * performance monitor of its own.
 */
public abstract class ProxyWXComponent<T extends View> extends WXComponent<T> {

    /**
     * Null until getPerfMonitor first runs, so read it only through that method.
     */
    private IPerfMonitor mPerfMonitor;

    public ProxyWXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public ProxyWXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public ProxyWXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public ProxyWXComponent(WXSDKInstance instance, WXVContainer parent, String instanceType, boolean isLazy, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public IPerfMonitor getPerfMonitor() {
        if (mPerfMonitor == null) {
            // getClass() is the runtime subclass, so a Follow instance gets a monitor named after
            // Follow rather than this base class.
            mPerfMonitor = PerfMonitorImp.createInstance(getClass().getName(), this);
        }
        return mPerfMonitor;
    }

    public void perfMonitorPoint(String group, String name) {
        // Goes through getPerfMonitor, so the first point also creates the monitor.
        getPerfMonitor().point(group, name);
    }
}

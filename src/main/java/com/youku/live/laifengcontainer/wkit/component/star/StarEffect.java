/*
 * Provides a Weex component whose native view is an empty FrameLayout. Both constructors pass
 * their arguments to ProxyWXComponent unchanged, and the single override only builds that host
 * view.
 */
package com.youku.live.laifengcontainer.wkit.component.star;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;

public class StarEffect extends ProxyWXComponent<FrameLayout> {

    /**
     * Never assigned here, so it holds null unless set from outside; each method copies it into a
     * local before checking it.
     */
    private static transient IpChange $ipChange;

    public StarEffect(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public StarEffect(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        IpChange ipChange = $ipChange;
        // When the runtime reports no support for this key, a new empty FrameLayout is built on
        // the given context; otherwise the dispatched result is cast to FrameLayout.
        return AndroidInstantRuntime.support(ipChange, "40859") ? (FrameLayout) ipChange.ipc$dispatch("40859", new Object[]{this, context}) : new FrameLayout(context);
    }
}

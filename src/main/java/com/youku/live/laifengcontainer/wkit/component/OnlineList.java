/*
 * Weex component that hosts an empty FrameLayout; its constructors pass everything to
 * ProxyWXComponent, so the monitor it gets is named after OnlineList.
 */
package com.youku.live.laifengcontainer.wkit.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The room page's "dg-online-list" component: a place on the Weex page that the page fills.
 */
public class OnlineList extends ProxyWXComponent<FrameLayout> {

    public OnlineList(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public OnlineList(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    /**
     * Called when Weex needs the host view; each call builds a new FrameLayout with no children
     * and no layout params of its own.
     */
    @Override
    protected FrameLayout initComponentHostView(@NonNull Context context) {
        return new FrameLayout(context);
    }
}

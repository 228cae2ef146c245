/*
 * Base for Weex components that wrap an Android View and store the live room id from the widget
 * engine in mRoomId once the host view is set up, so subclasses can read it. The four constructors
 * only pass their arguments to the proxy superclass.
 */
package com.youku.live.dago.widgetlib.component;

import com.youku.live.laifengcontainer.wkit.component.ProxyWXComponent;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.widgets.weex.WeexHelper;

public abstract class YKLBaseWXComponent extends ProxyWXComponent<View> {

    /**
     * Stays null until onHostViewInitialized finds a String under "dagoLiveIdProp", so subclasses
     * must not assume it is set before then.
     */
    protected String mRoomId;

    public YKLBaseWXComponent(WXSDKInstance instance, WXVContainer parent, String type, boolean isLazy,
        BasicComponentData basicComponentData) {
        super(instance, parent, type, isLazy, basicComponentData);
    }

    public YKLBaseWXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy,
        BasicComponentData basicComponentData) {
        super(instance, parent, isLazy, basicComponentData);
    }

    public YKLBaseWXComponent(WXSDKInstance instance, WXVContainer parent, int type,
        BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public YKLBaseWXComponent(WXSDKInstance instance, WXVContainer parent,
        BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override protected void onHostViewInitialized(View host) {
        super.onHostViewInitialized(host);
        // The room id comes from the live id the widget engine holds, if any
        IEngineInstance widgetEngineInstance = WeexHelper.getWidgetEngineInstance(this);
        // With no engine instance the lookup is skipped and mRoomId keeps its earlier value.
        if (widgetEngineInstance != null) {
            Object object = widgetEngineInstance.getData("dagoLiveIdProp");
            // A missing key or a value that is not a String leaves mRoomId unchanged rather than
            // clearing it.
            if (object instanceof String) {
                mRoomId = (String) object;
            }
        }

    }
}

/*
 * Defines a Weex component that renders as an empty FrameLayout. Both constructors pass their
 * arguments straight to WXComponent, and the second one also forwards a component type. The "src"
 * property is bound through the annotation, so a template may set it without error.
 */
package com.youku.laifeng.lib.weex.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

public class WeexWebpComponent extends WXComponent {

    public WeexWebpComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public WeexWebpComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        // A plain FrameLayout with no children becomes the component's native view.
        return new FrameLayout(context);
    }

    @WXComponentProp(name = "src")
    public void setSrc(String src) {
        // The source is ignored; the host view stays empty.
    }
}

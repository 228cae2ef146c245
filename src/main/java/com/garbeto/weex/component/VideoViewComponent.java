/*
 * Declares a Weex component whose host view is a FrameLayout. Both constructors only forward their
 * arguments to WXComponent, so all behaviour comes from the superclass.
 */
package com.garbeto.weex.component;

import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class VideoViewComponent extends WXComponent<FrameLayout> {
    private static final String TAG = "VideoViewComponent";

    public VideoViewComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Same as the first constructor, but it also passes the component type value through to the
     * superclass unchanged.
     */
    public VideoViewComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }


}

package com.youku.live.livesdk.wkit.widget.view;

import android.content.Context;
import com.taobao.weex.RenderContainer;

import com.taobao.weex.WXSDKInstance;

/**
 * The view of a Weex widget: holds the Weex instance that renders into it, and its page.
 */
public class WeexWidgetView extends RenderContainer {
    private WXSDKInstance mWXSDKInstance;

    public WeexWidgetView(Context context) {
        super(context);
    }

    public void setWXSDKInstance(WXSDKInstance instance) {
        mWXSDKInstance = instance;
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }
}

package com.youku.live.livesdk.wkit.widget.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;

/**
 * The view of a Weex widget: holds the Weex instance that renders into it.
 */
public class WeexWidgetView extends FrameLayout {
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

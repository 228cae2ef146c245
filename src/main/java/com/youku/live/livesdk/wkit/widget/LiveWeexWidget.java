package com.youku.live.livesdk.wkit.widget;

import android.content.Context;
import android.view.View;

import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;
import com.youku.live.widgets.widgets.weex.WeexInstance;

/**
 * A widget that shows a Weex page of the room ("live-weex"); its real view holds the page's Weex
 * instance, bound to the room's engine.
 */
public class LiveWeexWidget extends BaseWidget {
    private WeexWidgetView mRealView;

    @Override
    public View initHostView(Context context) {
        mRealView = new WeexWidgetView(context);
        return mRealView;
    }

    @Override
    public void initWithData(IEngineInstance engineInstance, IWidget parent, IWidgetData widgetData) {
        super.initWithData(engineInstance, parent, widgetData);
        if (mRealView != null && mRealView.getWXSDKInstance() == null) {
            mRealView.setWXSDKInstance(new WeexInstance(mRealView.getContext(), engineInstance));
        }
    }

    public View getRealView() {
        return mRealView;
    }
}

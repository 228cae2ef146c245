package com.youku.live.livesdk.wkit.widget;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.youku.live.arch.utils.AssetUtils;
import com.youku.live.livesdk.wkit.widget.view.WeexWidgetView;
import com.youku.live.widgets.impl.BaseWidget;
import com.youku.live.widgets.protocol.ICall;
import com.youku.live.widgets.protocol.IEngineInstance;
import com.youku.live.widgets.protocol.IResult;
import com.youku.live.widgets.protocol.IWidget;
import com.youku.live.widgets.protocol.IWidgetData;
import com.youku.live.widgets.widgets.weex.WeexInstance;

import java.util.Map;

/**
 * A widget that shows a Weex page of the room ("live-weex"); its real view holds the page's Weex
 * instance, bound to the room's engine, which renders the page shipped as the asset named by the widget's id
 * ("live-weex.json"). Its "globalEvent" call hands the page the global event named by "globalEventName".
 */
public class LiveWeexWidget extends BaseWidget implements ICall {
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
            WXSDKInstance instance = new WeexInstance(mRealView.getContext(), engineInstance);
            mRealView.setWXSDKInstance(instance);
            instance.setRenderContainer(mRealView);
            instance.render(widgetId, AssetUtils.readContent(mRealView.getContext(), widgetId + ".json"), null, null,
                    WXRenderStrategy.APPEND_ASYNC);
        }
    }

    @Override
    public void call(IEngineInstance engineInstance, String method, Map<String, Object> params, IResult success, IResult failure) {
        if ("globalEvent".equals(method) && params != null && mRealView != null && mRealView.getWXSDKInstance() != null) {
            mRealView.getWXSDKInstance().fireGlobalEventCallback(String.valueOf(params.get("globalEventName")), params);
        }
    }

    @Override
    public void destroy() {
        if (mRealView != null && mRealView.getWXSDKInstance() != null) {
            mRealView.getWXSDKInstance().onActivityDestroy();
        }
        super.destroy();
    }

    public View getRealView() {
        return mRealView;
    }
}

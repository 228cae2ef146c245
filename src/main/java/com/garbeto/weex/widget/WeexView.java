package com.garbeto.weex.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.HashMap;
import java.util.Map;

/**
 * The Weex live room's panel: holds one Weex instance, renders a page by its address with the room's live id, shows
 * the rendered view, and takes the host activity's lifecycle.
 */
public class WeexView extends FrameLayout implements IWXRenderListener {

    private final WXSDKInstance mWXSDKInstance;
    private String mLiveId;

    public WeexView(Context context) {
        this(context, null);
    }

    public WeexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWXSDKInstance = new WXSDKInstance(context);
        mWXSDKInstance.registerRenderListener(this);
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }

    /** Renders the page at this address; the page gets the live id in its options. */
    public void loadWeexPage(String url) {
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", url);
        options.put("liveId", mLiveId);
        mWXSDKInstance.renderByUrl("WeexLiveRoom", url, options, null, WXRenderStrategy.APPEND_ASYNC);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
    }

    public void onStart() {
        mWXSDKInstance.onActivityStart();
    }

    public void onResume() {
        mWXSDKInstance.onActivityResume();
    }

    public void onPause() {
        mWXSDKInstance.onActivityPause();
    }

    public void onStop() {
        mWXSDKInstance.onActivityStop();
    }

    public void onDestroy() {
        mWXSDKInstance.onActivityDestroy();
    }
}

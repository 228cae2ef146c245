// Stand-in for the Weex renderer (com.taobao.weex, not served): one page instance. Weex pages run in its
// JavaScript engine, a native library that is not here, so a render ends in onException on the main thread.
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.taobao.weex.common.WXPerformance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKInstance {
    private static final String ERR_ENGINE_NOT_AVAILABLE = "-1001";

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final Context context;
    private final String instanceId = String.valueOf(NEXT_ID.getAndIncrement());
    private final Map<String, Serializable> userTrackParams = new HashMap<>();
    private String bizType;
    private RenderContainer renderContainer;
    private IWXRenderListener renderListener;
    private View containerView;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setRenderContainer(RenderContainer container) {
        this.renderContainer = container;
    }

    // Nothing is rendered without the engine, so there is no root view, root component or timing.
    public View getRootView() {
        return null;
    }

    public WXComponent getRootComponent() {
        return null;
    }

    public WXPerformance getWXPerformance() {
        return null;
    }

    public Map<String, Serializable> getUserTrackParams() {
        return userTrackParams;
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
    }

    public void onRootCreated(WXComponent root) {
    }

    public void refreshInstance(String jsonData) {
    }

    public void destroy() {
        renderListener = null;
        renderContainer = null;
    }

    public View getContainerView() {
        return containerView;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        this.renderListener = listener;
    }

    public void renderByUrl(final String pageName, final String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (renderListener != null) {
                    renderListener.onException(WXSDKInstance.this, ERR_ENGINE_NOT_AVAILABLE, "weex engine is not available: " + url);
                }
            }
        });
    }

    // Renders a page from its script source; like renderByUrl, it ends in onException without the engine.
    public void render(final String pageName, String template, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (renderListener != null) {
                    renderListener.onException(WXSDKInstance.this, ERR_ENGINE_NOT_AVAILABLE, "weex engine is not available: " + pageName);
                }
            }
        });
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        renderListener = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

// Stand-in for the Weex renderer (com.taobao.weex, not served): a native view that a page places; the host
// view is made by the subclass.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.util.Map;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

public abstract class WXComponent<T extends View> {
    protected final WXSDKInstance instance;
    protected final WXVContainer parent;
    private final BasicComponentData basicComponentData;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        this(instance, parent, 0, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this.instance = instance;
        this.parent = parent;
        this.basicComponentData = basicComponentData;
    }

    /** A component that makes no host view of its own has none. */
    protected T initComponentHostView(Context context) {
        return null;
    }

    protected void onHostViewInitialized(T host) {
    }


    private T hostView;

    public Context getContext() {
        return instance != null ? instance.getContext() : null;
    }

    // The host view is made once, on first use, and then initialised.
    public T getHostView() {
        if (hostView == null && getContext() != null) {
            hostView = initComponentHostView(getContext());
            if (hostView != null) {
                onHostViewInitialized(hostView);
            }
        }
        return hostView;
    }

    // Events go to the page's script, which is not here.
    public void fireEvent(String type) {
    }

    public void fireEvent(String type, Map<String, Object> params) {
    }

    public WXSDKInstance getInstance() {
        return instance;
    }

    public BasicComponentData getBasicComponentData() {
        return basicComponentData;
    }

    public void onActivityCreate() {
    }

    // Lifecycle hooks the page's instance calls on its components.
    public void onActivityResume() {
    }

    public void onActivityStop() {
    }

    public void onActivityStart() {
    }

    public void onActivityPause() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Makes the host view; called once by the renderer, through createView.
    protected void createViewImpl() {
        getHostView();
    }

    public void createView() {
        createViewImpl();
    }

    public void destroy() {
    }
}

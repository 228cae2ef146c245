/*
 * Hosts a Weex page inside an Android view container and forwards render callbacks to an optional
 * outer listener. load records the URL, replaces any earlier WXSDKInstance through createInstance,
 * then posts a RenderTask to the Handler from setHandler. The instance calls back into this view,
 * where onViewCreated watches the root layout and onRenderSuccess reports sizes and performance.
 * refreshData and fireEvent send data and events to the "_root" component, while attach and detach
 * register and unregister a global-event receiver. Most methods first offer the call to the static
 * $ipChange hook and return once ipc$dispatch takes it.
 */
package com.youku.arch.v2.weex;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXGlobalEventReceiver;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXLogUtils;
import com.youku.arch.util.Logger2;

import java.util.HashMap;
import java.util.Map;

public class WeexView extends RenderContainer implements IWXRenderListener {
    private static transient IpChange $ipChange;
    private String currentUrl;
    private WXGlobalEventReceiver mGlobalEventReceiver;
    private Handler mHandler;
    private HashMap<String, Object> params;
    /**
     * Set by load, passed as the first argument to renderByUrl when a task runs, and returned by
     * getmRequestUrl.
     */
    private String requestUrl;
    private IWXRenderListener renderListener;
    private View rootView;
    /**
     * Replaced on every load by createInstance and set to null by destory.
     */
    private WXSDKInstance weexInstance;
    private static String TAG = "HomePage.WeexView";
    /**
     * These statics are shared by every WeexView, and each load overwrites them with its own
     * arguments.
     */
    private static String lastBundleUrl;
    private static HashMap<String, Object> lastParams;
    private static String lastOptions;

    /**
     * Runnable that load posts to the Handler, so rendering starts later on that Handler's thread
     * rather than inside load.
     */
    public class RenderTask implements Runnable {
        private static transient IpChange $ipChange;
        private Map<String, Object> params;
        private String renderOption;
        /**
         * Captures the instance that exists when the task is built, which load guarantees is the
         * one it just created.
         */
        private final WXSDKInstance instance = WeexView.this.weexInstance;
        private String url;

        public RenderTask(String url, Map<String, Object> params, String renderOption) {
            this.url = url;
            this.params = params;
            this.renderOption = renderOption;
        }

        @Override
        public void run() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "53701")) {
                ipChange.ipc$dispatch("53701", new Object[]{this});
            } else if (WeexView.this.weexInstance != null && WeexView.this.weexInstance == this.instance && !TextUtils.isEmpty(this.url)) {
                // Renders only if the view still holds the captured instance and the URL is
                // non-empty. For example, after load A and then load B before the Handler runs,
                // A's task sees B's instance and does nothing. requestUrl is read when the task
                // runs, not when it is built.
                WeexView.this.weexInstance.renderByUrl(WeexView.this.requestUrl, this.url, this.params, this.renderOption, WXRenderStrategy.APPEND_ASYNC);
            }
        }
    }

    public WeexView(@NonNull Context context) {
        super(context);
    }

    public WeexView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public WeexView(@NonNull Context context, @Nullable AttributeSet attributeSet, @AttrRes int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Only one outer listener is kept, so a later call replaces it. With null, callbacks are no
     * longer forwarded.
     */
    public void setRenderListener(IWXRenderListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53542")) {
            ipChange.ipc$dispatch("53542", new Object[]{this, listener});
            return;
        }
        this.renderListener = listener;
    }

    /**
     * Returns the URL from the latest load, or null if load has not been called.
     */
    public String getmRequestUrl() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "53548") ? (String) ipChange.ipc$dispatch("53548", new Object[]{this}) : this.requestUrl;
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53571")) {
            ipChange.ipc$dispatch("53571", new Object[]{this, instance, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        IWXRenderListener listener = this.renderListener;
        if (listener != null) {
            listener.onRefreshSuccess(instance, width, height);
        }
    }

    /**
     * Called once the instance has a root view. It clears earlier children, makes this container
     * wrap its content, notifies the current instance, watches the new root's layout and then
     * tells the outer listener.
     */
    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53551")) {
            ipChange.ipc$dispatch("53551", new Object[]{this, instance, view});
            return;
        }
        removeAllViews();
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WXSDKInstance current = this.weexInstance;
        if (current != null) {
            // Uses the field, not the callback argument, so it acts on the instance this view
            // holds right now.
            current.onRootCreated(current.getRootComponent());
        }
        this.rootView = view;
        // A listener is added to each root view passed here, and none is ever removed.
        this.rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53448")) {
                    ipChange.ipc$dispatch("53448", new Object[]{this, view, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                    return;
                }
                Logger2.d(WeexView.TAG, WeexView.this.requestUrl + "--- top " + top + " bottom " + bottom + " oldTop " + oldTop + " oldBottom " + oldBottom);
                // Looks up the current instance's root afresh, which need not be the view this
                // listener is attached to.
                View rootView = WeexView.this.weexInstance != null ? WeexView.this.weexInstance.getRootView() : null;
                if (rootView != null) {
                    // Assumes the root carries FrameLayout.LayoutParams, and any other type fails
                    // this cast.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    int height = layoutParams.height;
                    // Let the weex root wrap its content again once the bottom edge is stable
                    if (height != -2 && bottom == oldBottom) {
                        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. A root fixed at 600 px whose
                        // bottom stays at 900 across a pass is reset to wrap content, but if the
                        // bottom moves from 900 to 1000 the fixed height is kept.
                        layoutParams.height = -2;
                        rootView.setLayoutParams(layoutParams);
                    }
                }
            }
        });
        IWXRenderListener listener = this.renderListener;
        if (listener != null) {
            listener.onViewCreated(instance, view);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53566")) {
            ipChange.ipc$dispatch("53566", new Object[]{this, instance, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        IWXRenderListener listener = this.renderListener;
        if (listener != null) {
            // Positive layout-param sizes win over the reported ones: a param width of 720 against
            // a reported 700 gives 720, while WRAP_CONTENT (-2), MATCH_PARENT (-1) or 0 fall back
            // to the reported value. The instance must have a root view here.
            listener.onRenderSuccess(instance, instance.getRootView().getLayoutParams().width > 0 ? instance.getRootView().getLayoutParams().width : width, instance.getRootView().getLayoutParams().height > 0 ? instance.getRootView().getLayoutParams().height : height);
        }
        WXSDKInstance current = this.weexInstance;
        // Commits a "load" record to the user-track adapter only if the current instance has both
        // a context and performance data.
        if (current != null && current.getContext() != null && this.weexInstance.getWXPerformance() != null) {
            WXSDKManager.getInstance().getIWXUserTrackAdapter().commit(this.weexInstance.getContext(), null, "load", this.weexInstance.getWXPerformance(), this.weexInstance.getUserTrackParams());
        }
    }

    /**
     * Logs the code and forwards code and message unchanged, and the view itself neither clears
     * the instance nor retries.
     */
    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53577")) {
            ipChange.ipc$dispatch("53577", new Object[]{this, instance, errCode, msg});
            return;
        }
        Logger2.d("weexview", "onException " + errCode);
        IWXRenderListener listener = this.renderListener;
        if (listener != null) {
            listener.onException(instance, errCode, msg);
        }
    }

    public void load(String url, HashMap<String, Object> params, String options) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53583")) {
            ipChange.ipc$dispatch("53583", new Object[]{this, url, params, options});
            return;
        }
        // The URL, params and options are stored before the instance is rebuilt, so a failure
        // later in load still leaves them updated.
        this.requestUrl = url;
        this.currentUrl = url;
        this.params = params;
        lastBundleUrl = url;
        lastParams = params;
        lastOptions = options;
        // The new instance must exist before the RenderTask is built, because the task captures
        // whatever instance is current at construction.
        createInstance();
        resetRenderState();
        // Copying keeps the added bundleUrl out of the caller's map. A null params throws here,
        // after the new instance has already been created.
        HashMap renderParams = new HashMap(params);
        renderParams.put("bundleUrl", this.requestUrl);
        Handler handler = this.mHandler;
        // Without a Handler from setHandler the new instance is created but never rendered.
        if (handler != null) {
            handler.post(new RenderTask(url, renderParams, options));
        }
    }

    // Hot-patch hook only; does nothing locally
    private void resetRenderState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53587")) {
            ipChange.ipc$dispatch("53587", new Object[]{this});
        }
    }

    /**
     * Destroys the previous instance first so that only one is alive, then makes this view both
     * its render listener and its container.
     */
    private void createInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53593")) {
            ipChange.ipc$dispatch("53593", new Object[]{this});
            return;
        }
        WXSDKInstance current = this.weexInstance;
        if (current != null) {
            current.destroy();
        }
        this.weexInstance = new WXSDKInstance(getContext());
        this.weexInstance.registerRenderListener(this);
        this.weexInstance.setBizType("kaleido");
        this.weexInstance.setRenderContainer(this);
        WXModuleManager.onActivityCreate(this.weexInstance.getInstanceId());
        // When the component tree is not built yet, only a warning is logged and the root's
        // activity-create step is skipped.
        if (this.weexInstance.getRootComponent() != null) {
            this.weexInstance.getRootComponent().onActivityCreate();
        } else {
            WXLogUtils.w("Warning :Component tree has not build completely,onActivityCreate can not be call!");
        }
    }

    public void refreshData(Object json) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53598")) {
            ipChange.ipc$dispatch("53598", new Object[]{this, json});
            return;
        }
        // Does nothing if there is no instance, for example before load or after destory.
        WXSDKInstance current = this.weexInstance;
        if (current != null) {
            // json must be a String holding a JSON object. Any other type fails the cast, and JSON
            // that is not an object fails the Map cast.
            current.refreshInstance((String) json);
            // refreshInstance runs before the event is fired. The text is parsed once for the
            // event payload and again for the log, so the two objects are separate.
            this.weexInstance.fireEvent("_root", "refreshData", (Map) JSON.parse(String.valueOf(json)));
            Object data = JSON.parse(String.valueOf(json));
            Logger2.d("weexview", "refreshData " + data);
        }
    }

    /**
     * Must be set before load for anything to render, because RenderTasks are only posted to this
     * Handler.
     */
    public void setHandler(Handler handler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53605")) {
            ipChange.ipc$dispatch("53605", new Object[]{this, handler});
            return;
        }
        this.mHandler = handler;
    }

    /**
     * Events always go to the "_root" component, and are dropped without error if there is no
     * instance.
     */
    public void fireEvent(String eventName, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53610")) {
            ipChange.ipc$dispatch("53610", new Object[]{this, eventName, map});
            return;
        }
        WXSDKInstance current = this.weexInstance;
        if (current != null) {
            current.fireEvent("_root", eventName, map);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53614")) {
            ipChange.ipc$dispatch("53614", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        Logger2.d(TAG, "w " + w + " h " + h + " oldw " + oldw + " oldh " + oldh);
        IWXRenderListener listener = this.renderListener;
        if (listener != null) {
            // Every size change of this container reaches the outer listener as a refresh. The
            // instance passed may be null after destory.
            listener.onRefreshSuccess(this.weexInstance, w, h);
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53626")) {
            ipChange.ipc$dispatch("53626", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
        // The receiver is bound to the instance current at attach time, and a later load does not
        // rebind it.
        this.mGlobalEventReceiver = new WXGlobalEventReceiver(this.weexInstance);
        // On TIRAMISU and later the export flag is given explicitly, and RECEIVER_NOT_EXPORTED
        // limits the receiver to broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(this.mGlobalEventReceiver, new IntentFilter("wx_global_action"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(this.mGlobalEventReceiver, new IntentFilter("wx_global_action"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53632")) {
            ipChange.ipc$dispatch("53632", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Clearing the field means a second detach skips unregistering, which would otherwise
        // throw IllegalArgumentException.
        if (this.mGlobalEventReceiver != null) {
            getContext().unregisterReceiver(this.mGlobalEventReceiver);
            this.mGlobalEventReceiver = null;
        }
    }

    /**
     * Signals activity destruction to the instance and drops the reference, so queued RenderTasks,
     * refreshData and fireEvent do nothing afterwards. The broadcast receiver stays registered
     * until detach.
     */
    public void destory() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53636")) {
            ipChange.ipc$dispatch("53636", new Object[]{this});
            return;
        }
        WXSDKInstance current = this.weexInstance;
        if (current != null) {
            current.onActivityDestroy();
            this.weexInstance = null;
        }
    }
}

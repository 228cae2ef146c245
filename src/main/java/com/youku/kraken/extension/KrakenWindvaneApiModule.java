/*
 * Lets Kraken JavaScript call WindVane jsbridge plugins through one JS method, call2, which turns
 * a dotted name and a parameter string into a WVCallMethodContext and passes it to WVJsBridge. The
 * first call2 creates a WebViewAdapter and a WVPluginEntryManager bound to it; both are kept in
 * fields and reused for later calls. The adapter stands in for a web view, mostly with empty or
 * fixed answers. It does forward fired events to the Flutter side and supplies the module's
 * context and the current activity's view. The pause, resume, destroy and activity-result hooks
 * are passed on to the entry manager, and do nothing before the first call2 has created it.
 */
package com.youku.kraken.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.IJsApiFailedCallBack;
import android.taobao.windvane.jsbridge.IJsApiSucceedCallBack;
import android.taobao.windvane.jsbridge.WVCallMethodContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;
import android.view.View;

import com.alibaba.unikraken.api.annotation.JSMethod;
import com.alibaba.unikraken.api.bridge.InvokeToken;
import com.alibaba.unikraken.api.bridge.JsCallback;
import com.alibaba.unikraken.api.bridge.JsContextInfo;
import com.alibaba.unikraken.api.bridge.LifecycleListener;
import com.alibaba.unikraken.api.module.KrakenModule;
import com.alibaba.unikraken.basic.channel.event.EventSender;
import com.idlefish.flutterboost.FlutterBoost;
import com.youku.kraken.config.KrakenBuildConfig;
import com.youku.laifeng.baselib.utils.AppUtils;
import com.youku.laifeng.module.webview.WindVaneInitHelper;

import io.flutter.plugin.common.BinaryMessenger;

public class KrakenWindvaneApiModule extends KrakenModule implements LifecycleListener {

    /*
     * component & plugin manager
     */
    private WVPluginEntryManager mEntryManager = null;
    /**
     * Created together with mEntryManager, so it is non-null whenever the manager is; every call
     * context gets this same adapter.
     */
    private IWVWebView webView;

    @Override
    public void initModule() {
        WindVaneInitHelper.initWindVane();
    }


    @JSMethod(alias = "call2")
    public void call2(final String name, final String params, final JsCallback callback, final InvokeToken JsToken, JsContextInfo JsContext) {
        if (KrakenBuildConfig.DEBUG) {
            Log.e("TypeModuleFactory", "method " + name + " params " + params + "token [" + JsToken.getToken() + "] JSContext url[" + JsContext.getUrl() + "] contextId[" + JsContext.getContextId() + "]");
        }

        // Lazy creation on the first call; later calls reuse both objects, so all calls share one
        // manager and one adapter.
        if (mEntryManager == null) {
            webView = new WebViewAdapter(this);
            mEntryManager = new WVPluginEntryManager(AppUtils.getApplication(), webView);
        }

        WVCallMethodContext context = new WVCallMethodContext();
        if (name != null)
            try {
                // name has the form "objectName.methodName"
                context.webview = webView;
                // Splits at the first dot: "a.b.c" gives objectName "a" and methodName "b.c". A
                // name without a dot makes indexOf return -1, substring(0, -1) throws, and the
                // catch below reports it.
                context.objectName = name.substring(0, name.indexOf("."));
                context.methodName = name.substring(name.indexOf(".") + 1);
                context.params = params;
                context.token = JsToken.getToken();

                if (KrakenBuildConfig.DEBUG) {
                    Log.e("TypeModuleFactory", "objectName " + context.objectName + " methodName " + context.methodName);
                }

                WVJsBridge.getInstance().exCallMethod(mEntryManager, context, new IJsApiFailedCallBack() {
                    @Override
                    public void fail(String s) {
                        if (KrakenBuildConfig.DEBUG) {
                            Log.e("TypeModuleFactory", "jsCallback " + s);
                        }
                        // Failure and success (below) both hand the plain result string to the
                        // same JS callback.
                        callback.invoke(s);
                    }
                }, new IJsApiSucceedCallBack() {
                    @Override
                    public void succeed(String s) {
                        if (KrakenBuildConfig.DEBUG) {
                            Log.e("TypeModuleFactory", "jsCallback " + s);
                        }
                        callback.invoke(s);
                    }
                });
            } catch (Exception e) {
                // Any exception while building or dispatching the call is logged, and its
                // toString() is sent to the callback, so the JS caller still gets an answer.
                Log.e("TypeModuleFactory", "call2 failed for method " + name, e);
                callback.invoke(e.toString());
            }
    }

    public static class WebViewAdapter implements IWVWebView {

        /**
         * Source of the binary messenger for fireEvent and of the Context for getContext; a null
         * module would make both throw.
         */
        public KrakenWindvaneApiModule module = null;

        public WebViewAdapter(KrakenWindvaneApiModule module) {
            this.module = module;
        }

        @Override
        public void loadUrl(String s) {
        }

        @Override
        public boolean _post(Runnable runnable) {
            return false;
        }

        @Override
        public void refresh() {

        }

        @Override
        public String getUrl() {
            // Fixed value reported as this adapter's URL; loadUrl ignores its argument, so it
            // never changes.
            return "KrakenWebView";
        }

        @Override
        public void evaluateJavascript(String js) {
            Log.e("kraken_dev", "evaluateJavascript" + js);
        }

        @Override
        public boolean back() {
            return false;
        }

        @Override
        public void fireEvent(String event, String data) {
            Log.e("kraken_dev", "evaluateJavascript fireEvent event[" + event + "] data[" + data + "]");
            // Passes the event name and data unchanged to Flutter through EventSender, using the
            // owning module's messenger.
            EventSender.sendEvent((BinaryMessenger) module.getBinaryMessenger(), event, data);
        }

        @Override
        public String getDataOnActive() {
            return null;
        }

        @Override
        public void setDataOnActive(String s) {
        }

        @Override
        public View getView() {
            // Plugins get the decor view of the current FlutterBoost activity as their host view,
            // or null when no such activity is current.
            Activity activity = FlutterBoost.instance().currentActivity();
            return activity != null ? activity.getWindow().getDecorView() : null;
        }

        @Override
        public void showLoadingView() {

        }

        @Override
        public void hideLoadingView() {

        }

        @Override
        public void clearCache() {

        }

        @Override
        public void addJsObject(String s, Object o) {

        }

        @Override
        public Object getJsObject(String s) {
            return null;
        }

        @Override
        public Context getContext() {
            return module.getContext();
        }

        @Override
        public String getUserAgentString() {
            return null;
        }

        @Override
        public void setUserAgentString(String s) {

        }
    }

    @Override
    public void destroy() {
    }

    /**
     * Unlike destroy() above, this passes teardown on to the entry manager, if one was created.
     */
    public void onDestroy() {
        if (mEntryManager != null) {
            mEntryManager.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // The null check covers lifecycle events that arrive before the first call2 has created
        // the manager.
        if (mEntryManager != null) {
            mEntryManager.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mEntryManager != null) {
            mEntryManager.onResume();
        }
    }


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mEntryManager != null) {
            // Passes activity results on to the manager's plugins; ignored until the manager
            // exists.
            mEntryManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}

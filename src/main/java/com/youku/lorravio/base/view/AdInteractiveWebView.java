/*
 * Web view for interactive ads that, after the base setup, initialises WindVane and registers the
 * trade bridge and two other ad bridges, so pages loaded in it can call them by name.
 */
package com.youku.lorravio.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.IpChange;
import com.youku.interaction.windvane.WebNavigator;
import com.youku.lorravio.base.js.AdExposeJSBridge;
import com.youku.lorravio.base.trade.TradeJSBridge;
import com.youku.lorravio.base.view.webview.AdWVUCWebView;
import com.youku.lorravio.base.view.webview.AdWebViewParams;
import com.youku.lorravio.pluginad.windvane.WVAdJSBridge;

public class AdInteractiveWebView extends AdWVUCWebView {
    public static transient volatile IpChange $ipChange;

    public AdInteractiveWebView(Context context) {
        this(context, null);
    }

    public AdInteractiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initWebView(@NonNull AdWebViewParams params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/youku/lorravio/base/view/webview/c;)V", new Object[]{this, params});
        } else {
            // Base setup runs before WindVane is initialised and the plugins are registered.
            super.initWebView(params);
            WebNavigator.initWindVane();
            // The registrations are static calls, not tied to this view instance, and they repeat
            // on every initWebView call.
            WVPluginManager.registerPlugin(TradeJSBridge.PLUGIN_NAME, TradeJSBridge.class);
            WVPluginManager.registerPlugin("AdExposeJSBridge", AdExposeJSBridge.class);
            WVPluginManager.registerPlugin("WVAdJSBridge", WVAdJSBridge.class);
        }
    }
}
